package listeners;

import android.app.Activity;
import android.view.View;

/** Click action of a screen control: 5 = close the screen (the country list's exit button). */
public final class ViewClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ViewClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Any other kind does nothing on click.
        if (kind == 5) {
            activity.finish();
        }
    }
}
