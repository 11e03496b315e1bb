/*
 * Handles two buttons of a CommentsScreen by kind. Kind 0 sends the typed message. Any other value
 * opens profile editing from the host ShowChannel, clearing activities above an existing instance
 * of it.
 */
package com.tv.watchat;

import android.content.Intent;
import android.view.View;

public final class SendClickListener implements View.OnClickListener {
    public final int kind;
    public final CommentsScreen screen;

    public SendClickListener(CommentsScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.screen.sendMessage();
                return;
            default:
                ShowChannel showChannel = (ShowChannel) screen.getActivity();
                showChannel.startActivity(new Intent(showChannel, ShowProfileEdit.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                return;
        }
    }
}
