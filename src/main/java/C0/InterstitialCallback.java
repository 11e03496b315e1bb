package C0;

import com.tv.watchat.ShowChannel;

/**
 * Callback of the player screen's interstitial (s3.FullScreenAd kind 13): onAdSeen() when the ad was seen to the
 * end, onAdEnded() when it failed to load or show or was closed. Either way the channel that the ad held
 * back starts playing. A load failure comes before any channel switch asked for the ad (adShown
 * is false then), so it changes nothing.
 */
public final class InterstitialCallback {
    public final ShowChannel channel;

    public InterstitialCallback(ShowChannel channel) {
        this.channel = channel;
    }

    public final void onAdSeen() {
        // Seen to the end counts the same as closed.
        onAdEnded();
    }

    public final void onAdEnded() {
        // adShown is cleared before playing, so a second call for the same ad does not restart the
        // channel.
        if (channel.adShown) {
            channel.adShown = false;
            channel.playUrl(channel.lastChannelKey);
        }
    }
}
