/*
 * Closes the soft keyboard when the user presses the search action or Enter in a text field, then
 * clears the field's focus and reports the event as handled. Every mode runs the same check and
 * steps; the mode only picks which identical branch runs.
 */
package com.tv.watchat;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class HideKeyboardOnDoneListener implements TextView.OnEditorActionListener {

    public final int mode;

    public HideKeyboardOnDoneListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (this.mode) {
            case 0: {
                // event is null when the action comes from the soft keyboard, hence the null check
                // before reading the key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // This should be a search command
                    InputMethodManager imm =
                            (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // Flag 0 hides the keyboard with no extra conditions.
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    v.clearFocus();
                    // Returning true consumes the action; any other action returns false and gets
                    // the field's default handling.
                    return true;
                }
                return false;
            }
            case 1: {
                // Same steps as mode 0.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // This should be a search command
                    InputMethodManager imm =
                            (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    v.clearFocus();
                    return true;
                }
                return false;
            }
            default: {
                int state = ShowCountriesList.state;
                // Same steps as mode 0.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // This should be a search command
                    InputMethodManager imm =
                            (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    v.clearFocus();
                    return true;
                }
                return false;
            }
        }
    }
}
