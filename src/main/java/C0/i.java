package C0;

import com.tv.watchat.ShowChannel;

/**
 * Callback of the player screen's interstitial (s3.e_2 kind 13): a() when the ad was seen to the
 * end, b() when it failed to load or show or was closed. Either way the channel that the ad held
 * back starts playing. A load failure comes before any channel switch asked for the ad (adShown
 * is false then), so it changes nothing.
 */
public final class i {
    public final ShowChannel channel;

    public i(ShowChannel channel) {
        this.channel = channel;
    }

    public final void a() {
        b();
    }

    public final void b() {
        if (channel.adShown) {
            channel.adShown = false;
            channel.playUrl(channel.lastChannelKey);
        }
    }
}
