/*
 * Routes touch events by a mode fixed at construction. Mode 0 tints the avatar text background on
 * the profile edit screen with the color picker's current color. Any other mode runs a
 * press-and-hold repeat on a popup. onTouch always returns false, so the touch is not consumed and
 * the view still gets it.
 */
package com.tv.watchat;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

public final class TouchHandler implements View.OnTouchListener
{
    public final int mode;
    public final Object target;

    public TouchHandler(Object target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
        switch (mode)
        {
            case 0:
                ShowProfileEdit edit = (ShowProfileEdit) target;
                // The tint is reapplied for every event type, including moves, not only for down
                // or up.
                edit.avatarTextView.getBackground().setColorFilter(edit.colorPicker.getColor(), PorterDuff.Mode.SRC_IN);
                break;
            default:
                popup.PopupHolder holder = (popup.PopupHolder) target;
                int eventAction = motionEvent.getAction();
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // 0 is ACTION_DOWN: a press inside the bounds of the showing popup schedules
                // repeatRunnable after 250 ms.
                if (eventAction == 0)
                {
                    if (holder.popupWindow != null && holder.popupWindow.isShowing() && x >= 0 && x < holder.popupWindow.getWidth() && y >= 0 && y < holder.popupWindow.getHeight())
                    {
                        holder.anchorView.postDelayed(holder.repeatRunnable, 250L);
                    }
                }
                // 1 is ACTION_UP: releasing the touch cancels any pending repeatRunnable.
                if (eventAction == 1)
                {
                    holder.anchorView.removeCallbacks(holder.repeatRunnable);
                }
        }

        return false;
    }
}
