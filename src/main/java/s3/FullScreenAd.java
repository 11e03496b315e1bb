package s3;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.tv.watchat.AdLoadCallback;
import com.tv.watchat.AdLoadListenerTask;
import com.tv.watchat.AdsLoadListener;
import com.tv.watchat.AppConfig;
import com.tv.watchat.R;
import com.tv.watchat.ShowChannel;
import com.tv.watchat.UnityLoadListener;
import com.unity3d.ads.UnityAds;

/**
 * Full-screen ad of the player screen, by kind: 13 an interstitial (loaded by loadInterstitial()),
 * 14 a rewarded video (loaded by loadRewardedVideo()), on the network AppConfig.adNetwork names
 * ("admob" or "unity"). callback is told when the ad ends or fails (C0.InterstitialCallback for 13,
 * c0.RewardedVideoCallback for 14) and loadedAd is the ad AdMob handed over, null until one is
 * loaded. Unity keeps its ad itself under the video placement, which ShowChannel shows.
 */
public final class FullScreenAd {
    public final int kind;
    public final ShowChannel screen;
    public final Object callback;
    /**
     * Stays null on Unity, because Unity keeps the ad itself.
     */
    public Object loadedAd;

    public FullScreenAd(int kind, ShowChannel screen, Object callback) {
        this.kind = kind;
        this.screen = screen;
        this.callback = callback;
    }

    public final void loadInterstitial() {
        // The network name is compared ignoring case. Any other value loads nothing.
        if ("admob".equalsIgnoreCase(AppConfig.adNetwork)) {
            InterstitialAd.load(screen, AppConfig.interstitialUnitId, new AdRequest.Builder().build(), new AdLoadCallback(this, 0));
        } else if ("unity".equalsIgnoreCase(AppConfig.adNetwork)) {
            // Unity uses one video placement for both kinds. Only the listener passed here tells
            // them apart.
            UnityAds.load(screen.getString(R.string.unity_video_placement), new AdsLoadListener(this));
        }
    }

    public final void loadRewardedVideo() {
        if ("admob".equalsIgnoreCase(AppConfig.adNetwork)) {
            // Rewarded video uses videoAdId, a different unit from the interstitial's.
            RewardedAd.load(screen, AppConfig.videoAdId, new AdRequest.Builder().build(), new AdLoadListenerTask(this, 0));
        } else if ("unity".equalsIgnoreCase(AppConfig.adNetwork)) {
            UnityAds.load(screen.getString(R.string.unity_video_placement), new UnityLoadListener(this));
        }
    }
}
