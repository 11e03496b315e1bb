/*
 * Drives the periodic comment refresh for a CommentsScreen. Kind 0 posts a kind 1 copy to the UI
 * thread to show the online count, starts a CommentTask poll, and then reposts the screen's
 * refresh task five seconds later.
 */
package com.tv.watchat;

import java.util.ArrayList;

public final class RefreshRunnable implements Runnable {
    public final int kind;
    public final CommentsScreen screen;

    public RefreshRunnable(CommentsScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                boolean enabled = ChannelUtils.enabled;
                screen.getActivity().runOnUiThread(new RefreshRunnable(screen, 1));
                ArrayList messages = screen.messages;
                // The poll is skipped while older comments load or there are no messages yet. It
                // passes the id of the first message as the reference point.
                if (messages != null && messages.size() > 0 && !screen.loadingPrevious) {
                    try {
                        // The poll is handed the id at index 0 of the screen's list.
                        new CommentTask(screen, 1).execute(new Integer[]{((ChatMessageRecord) screen.messages.get(0)).id});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The repost happens even when the poll is skipped or fails to start, so the
                // refresh keeps its five-second rhythm.
                screen.refreshHandler.postDelayed(screen.refreshTask, 5000L);
                return;
            default:
                try {
                    // Errors while setting the count are ignored, and the next cycle tries again.
                    screen.onlineCountText.setText("" + UserAccount.onlineCount);
                } catch (Exception e) {
                }
                return;
        }
    }
}
