/*
 * Handles the channel search box's editor action. On the search action, or on an Enter key event,
 * it hides the keyboard and drops focus. It then starts a StorageTask search in mode 0, but only
 * when the text is non-empty and differs from the last filterText, the same rule the toolbar's
 * default click mode applies.
 */
package com.tv.watchat;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final ChannelsFragment owner;

    public SearchEditorActionListener(ChannelsFragment host) {
        owner = host;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean shouldClose = false;

        // The event can be null for IME actions, hence the check before reading its key code.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // close the soft keyboard
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            v.clearFocus();

            if (!owner.filterInput.getText().toString().equals("")) {
                if (!owner.filterInput.getText().toString().equals(owner.filterText)) {
                    owner.filterText = owner.filterInput.getText().toString();
                    new StorageTask(owner, 0).execute(new String[]{owner.filterText});
                }
            }

            // Both triggers report the event as handled even when no search starts; other actions
            // return false and get the default handling.
            shouldClose = true;
        }

        return shouldClose;
    }
}
