package com.tv.watchat;

import android.content.Intent;
import android.view.View;

/**
 * kind 0 sends the comment. Any other value opens profile editing, clearing the activities above
 * it.
 */
public final class SendClickListener implements View.OnClickListener {
    public final int kind;
    public final CommentsScreen screen;

    public SendClickListener(CommentsScreen commentsScreen, int i) {
        this.kind = i;
        this.screen = commentsScreen;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.screen.sendMessage();
                return;
            default:
                CommentsScreen commentsScreen = this.screen;
                ShowChannel showChannel = (ShowChannel) commentsScreen.getActivity();
                showChannel.startActivity(new Intent(showChannel, ShowProfileEdit.class).setFlags(67108864));
                return;
        }
    }
}
