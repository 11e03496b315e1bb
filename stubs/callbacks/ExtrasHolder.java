// Stand-in for an internal holder of an extras callback (not public API): TaskRunner's branch 8 hands it a Bundle.
package callbacks;

import android.os.Bundle;

public final class ExtrasHolder {
    public Listener listener;

    public interface Listener {
        void onExtras(Bundle extras);
    }
}
