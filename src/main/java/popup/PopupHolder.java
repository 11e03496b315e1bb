package popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * State of a popup with press-and-hold repeat, as TouchHandler's popup mode reads it: the popup,
 * the view that schedules the repeat, and the repeat itself.
 */
public final class PopupHolder {
    public PopupWindow popupWindow;
    public View anchorView;
    /**
     * Scheduled through anchorView, so it has to be removed from that same view to stop.
     */
    public Runnable repeatRunnable;
}
