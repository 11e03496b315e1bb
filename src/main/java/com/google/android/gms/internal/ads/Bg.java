package com.google.android.gms.internal.ads;

import com.tv.watchat.ChannelItem;
import com.tv.watchat.ShowChannel;

/**
 * App code that the shrinker moved into this package: sends one per-channel statistics event
 * ("call", "view", "session", "fail" or "timeout") through ChannelItem.reportEvent. The request
 * blocks, so ShowChannel.sendChannelEvent runs it on its own thread.
 */
public final class Bg implements Runnable {

    public Bg(ShowChannel activity, long value, String type, ChannelItem channel) {
        this.activity = activity;
        this.value = value;
        this.type = type;
        this.channel = channel;
    }

    @Override
    public void run() {
        ChannelItem.reportEvent(activity, type, channel, value);
    }

    // region ClassMembers
    public final ShowChannel activity;
    public final long value;
    public final String type;
    public final ChannelItem channel;
    // endregion
}
