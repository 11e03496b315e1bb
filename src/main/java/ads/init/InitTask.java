/*
 * Runs one of two context-based jobs and reports the outcome to an InitCallback. Which job runs is
 * fixed at construction: the two constructors take the same arguments in opposite order and differ
 * only in the mode they set.
 */
package ads.init;

import android.content.Context;

import com.google.android.gms.ads.internal.InitCallback;
import com.google.android.gms.ads.internal.Initializer;
import com.google.android.gms.ads.internal.ValueLoader;

public final class InitTask implements Runnable {
    public final Context context;
    public final InitCallback callback;
    // 0: deliver the loaded value, 1: run the initializer
    public final int mode;

    public InitTask(InitCallback callback, Context context) {
        this.mode = 0;
        this.callback = callback;
        this.context = context;
    }

    public InitTask(Context context, InitCallback callback) {
        this.mode = 1;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                try {
                    callback.onSuccess(ValueLoader.load(context));
                } catch(IllegalStateException e) {
                    callback.onFailure(e);
                }
                break;
            // Any mode other than 0 lands here. Success is reported with null, and any Exception
            // is passed to onFailure. In mode 0 only IllegalStateException is caught, so other
            // exceptions leave run().
            default:
                try {
                    Initializer.initialize(context);
                    callback.onSuccess(null);
                } catch(Exception e) {
                    callback.onFailure(e);
                }
                break;
        }
    }
}
