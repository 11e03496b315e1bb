package views;

import android.app.Activity;
import android.view.ViewGroup;

/** Puts one of the bundled background drawables behind a screen's root view (UI thread). */
public final class ViewTask implements Runnable {
    public final ViewGroup group;
    public final Activity activity;
    public final int drawableId;
    public final int kind;

    public ViewTask(ViewGroup group, Activity activity, int drawableId, int kind) {
        this.group = group;
        this.activity = activity;
        this.drawableId = drawableId;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Must run on the UI thread because it changes a view. kind has no effect here.
        group.setBackground(activity.getDrawable(drawableId));
    }
}
