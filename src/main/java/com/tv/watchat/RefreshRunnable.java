package com.tv.watchat;

import java.util.ArrayList;

/**
 * kind 0 is the 5-second poll loop that posts kind 1 to update the online count on the UI thread.
 */
public final class RefreshRunnable implements Runnable {
    public final int kind;
    public final CommentsScreen screen;

    public RefreshRunnable(CommentsScreen commentsScreen, int i) {
        this.kind = i;
        this.screen = commentsScreen;
    }

    @Override
    public final void run() {
        CommentsScreen commentsScreen = this.screen;
        switch (this.kind) {
            case 0:
                boolean z = ChannelUtils.enabled;
                commentsScreen.getActivity().runOnUiThread(new RefreshRunnable(commentsScreen, 1));
                ArrayList messages = commentsScreen.messages;
                // The poll is skipped while older comments load or there are no messages yet. It
                // passes the id of the first message as the reference point.
                if (messages != null && messages.size() > 0 && !commentsScreen.loadingPrevious) {
                    try {
                        new CommentTask(commentsScreen, 1).execute(new Integer[]{((ChatMessageRecord) commentsScreen.messages.get(0)).id});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The task reschedules itself unconditionally, so the loop runs until its
                // callbacks are removed from refreshHandler.
                commentsScreen.refreshHandler.postDelayed(commentsScreen.refreshTask, 5000L);
                return;
            default:
                try {
                    commentsScreen.onlineCountText.setText("" + UserAccount.onlineCount);
                } catch (Exception unused) {
                }
                return;
        }
    }
}
