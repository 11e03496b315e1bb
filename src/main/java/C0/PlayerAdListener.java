package C0;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.ads.AdsLoader;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.tv.watchat.ShowChannel;

/**
 * Small listener whose kind picks its role. Kind 14 is the reward listener given to a rewarded
 * video ad; the reward itself is not used, the ad's close callback resumes playback. Kind 16 hands
 * the player screen's ads loader to the media source factory.
 */
public final class PlayerAdListener implements OnUserEarnedRewardListener, AdsLoader.Provider {

    /**
     * No method reads kind; the role follows from which interface the caller uses.
     */
    public PlayerAdListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
    }

    @Override
    public AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        // Only for kind 16: owner must be the ShowChannel, else the cast throws.
        return ((ShowChannel) owner).playerController;
    }

    public final int kind;
    public final Object owner;
}
