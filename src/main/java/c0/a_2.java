package c0;

import com.tv.watchat.ShowChannel;

/**
 * Small callback whose kind picks its owner. Kind 4 is the player screen's rewarded video
 * (s3.e_2 kind 14): r() when the ad was seen (any completion state), s() when it failed to load
 * or show. Either way the channel that the ad held back starts playing; a load failure comes
 * before any channel switch asked for the ad (adShown is false then), so it changes nothing.
 * showAdNext is left as it is (see ShowChannel.selectChannel).
 */
public final class a_2 {
    public final Object owner;
    public final int kind;

    public a_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public final void r() {
        s();
    }

    public final void s() {
        ShowChannel channel = (ShowChannel) owner;
        if (channel.adShown) {
            channel.adShown = false;
            channel.playUrl(channel.lastChannelKey);
        }
    }
}
