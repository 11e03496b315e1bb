package com.tv.watchat;

import android.view.View;

public final class ChannelRunnable implements Runnable {

    public ChannelRunnable(ShowChannel activity, int action) {
        this.action = action;
        channel = activity;
    }

    @Override
    public void run() {
        ShowChannel show;
        switch (action) {
            case 0:
                show = channel;
                show.overlayFrame.setVisibility(View.GONE);
                show.adContainer.setVisibility(View.VISIBLE);
                break;
            default:
                show = channel;
                new ChannelTask(show, 1).execute(new Void[0]);
                show.handler.postDelayed(show.refreshTask, AppConfig.readTimeoutMs);
                break;
        }
    }

    // region ClassMembers
    public final int action;
    public final ShowChannel channel;
    // endregion
}
