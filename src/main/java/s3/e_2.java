package s3;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.tv.watchat.AdLoadCallback;
import com.tv.watchat.AdLoadListenerTask;
import com.tv.watchat.AdsLoadListener;
import com.tv.watchat.AppConfig;
import com.tv.watchat.ShowChannel;
import com.tv.watchat.UnityLoadListener;
import com.unity3d.ads.UnityAds;

/**
 * Full-screen ad of the player screen, by kind: 13 an interstitial (loaded by d0()), 14 a rewarded
 * video (loaded by e0()), on the network AppConfig.adNetwork names ("admob" or "unity"). v is the
 * player screen, w the callback told when the ad ends or fails (C0.i for 13, c0.a_2 for 14) and x
 * the ad AdMob handed over, null until one is loaded. Unity keeps its ad itself under the video
 * placement, which ShowChannel shows.
 */
public final class e_2 {
    public final int kind;
    public final ShowChannel v;
    public final Object w;
    public Object x;

    public e_2(int kind, ShowChannel v, Object w) {
        this.kind = kind;
        this.v = v;
        this.w = w;
    }

    public final void d0() {
        if ("admob".equalsIgnoreCase(AppConfig.adNetwork)) {
            InterstitialAd.load(v, AppConfig.interstitialUnitId, new AdRequest.Builder().build(), new AdLoadCallback(this, 0));
        } else if ("unity".equalsIgnoreCase(AppConfig.adNetwork)) {
            UnityAds.load(v.getString(2131952063), new AdsLoadListener(this));
        }
    }

    public final void e0() {
        if ("admob".equalsIgnoreCase(AppConfig.adNetwork)) {
            RewardedAd.load(v, AppConfig.videoAdId, new AdRequest.Builder().build(), new AdLoadListenerTask(this, 0));
        } else if ("unity".equalsIgnoreCase(AppConfig.adNetwork)) {
            UnityAds.load(v.getString(2131952063), new UnityLoadListener(this));
        }
    }
}
