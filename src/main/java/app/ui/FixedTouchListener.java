package app.ui;

import android.view.MotionEvent;
import android.view.View;

// Touch listener that lets touches pass through in mode 0 and consumes them in any other mode.
public final class FixedTouchListener implements View.OnTouchListener {
    public final int mode; // 0 = pass touches through; any other value = consume them

    public FixedTouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the event to the view; true consumes it so the view never reacts.
        if (mode == 0) {
            return false;
        }
        return true;
    }
}
