package com.tv.watchat;

import android.view.View;

/**
 * Click listener that holds nothing but its kind: 0 the chat input field, 1 the chat's extra
 * button, 2 the comments share button, 3 the back container of the profile view. None of them
 * reaches a screen, so each only takes the click, which then does not fall through to the views
 * underneath.
 */
public final class SimpleClickListener implements View.OnClickListener {
    public final int kind;

    /**
     * Any kind is accepted, including values outside 0 to 3, because nothing checks or reads it.
     */
    public SimpleClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Every kind behaves the same: the click is taken and nothing else happens.
    }
}
