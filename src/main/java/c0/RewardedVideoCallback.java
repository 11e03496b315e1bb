package c0;

import com.tv.watchat.ShowChannel;

/**
 * Small callback whose kind picks its owner. Kind 4 is the player screen's rewarded video
 * (s3.FullScreenAd kind 14): onAdSeen() when the ad was seen (any completion state), onAdEnded() when it failed to load
 * or show. Either way the channel that the ad held back starts playing; a load failure comes
 * before any channel switch asked for the ad (adShown is false then), so it changes nothing.
 * showAdNext is left as it is (see ShowChannel.selectChannel).
 */
public final class RewardedVideoCallback {
    public final Object owner;
    public final int kind;

    public RewardedVideoCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public final void onAdSeen() {
        // Seeing the ad counts the same as closing it.
        onAdEnded();
    }

    public final void onAdEnded() {
        // owner must be the ShowChannel; kind is not read here.
        ShowChannel channel = (ShowChannel) owner;
        // adShown is cleared before playing, so a repeated call does not restart the channel.
        if (channel.adShown) {
            channel.adShown = false;
            channel.playUrl(channel.lastChannelKey);
        }
    }
}
