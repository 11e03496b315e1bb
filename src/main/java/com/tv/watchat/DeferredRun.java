package com.tv.watchat;

import android.app.Activity;
import android.content.Intent;

/**
 * Runs a row pick for ChannelOpenClickListener, possibly after the adult-content dialog: kind 0 plays
 * the channel inside ShowChannel, kind 1 returns it to the screen that opened ShowProfileView for a
 * result (ShowChannel, request 906).
 */
public final class DeferredRun implements Runnable {

    public DeferredRun(ChannelOpenClickListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void run() {
        ChannelItem item = listener.item;
        switch (kind) {
            case 0:
                ShowChannel show = (ShowChannel) listener.owner.activity;
                // The cast holds because ChannelOpenClickListener creates kind 0 only inside
                // ShowChannel.
                show.selectChannel(item, '-');
                break;
            default:
                Activity profile = listener.owner.activity;
                Intent intent = new Intent();
                // putExtra requires ChannelItem to be Parcelable or Serializable, so that the
                // channel can cross back to the caller.
                intent.putExtra("channel", item);
                profile.setResult(Activity.RESULT_OK, intent);
                // Finishing after setResult delivers RESULT_OK and the channel to the caller.
                profile.finish();
                break;
        }
    }

    public final int kind;
    public final ChannelOpenClickListener listener;
}
