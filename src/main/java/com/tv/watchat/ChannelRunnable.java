/*
 * Runnable posted for a ShowChannel screen whose action picks the work: 0 swaps the overlay frame
 * out for the ad container, and any other value starts a keep-alive ChannelTask and schedules
 * channel.refreshTask again after AppConfig.readTimeoutMs.
 */
package com.tv.watchat;

import android.view.View;

public final class ChannelRunnable implements Runnable {

    public ChannelRunnable(ShowChannel activity, int action) {
        this.action = action;
        channel = activity;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                channel.overlayFrame.setVisibility(View.GONE);
                channel.adContainer.setVisibility(View.VISIBLE);
                break;
            default:
                new ChannelTask(channel, 1).execute(new Void[0]);
                channel.handler.postDelayed(channel.refreshTask, AppConfig.readTimeoutMs);
                break;
        }
    }

    public final int action;
    public final ShowChannel channel;
}
