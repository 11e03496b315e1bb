// Stand-in for an internal rewarded-ad adapter object of the Google Mobile Ads mediation (kept under
// its shrunk name), which is not served. Only the adapter kinds of the app's load callbacks reach
// it, and the app never creates those: a = optional load callback, b.a = the loaded ad,
// c = the adapter's listener, f = the full-screen callback given to the ad.
package p4;

import com.google.android.gms.ads.rewarded.RewardedAd;

public final class f_2 {
    public i4.b_2 a;
    public final Slot b = new Slot();
    public i4.b_2 c;
    public com.google.ads.mediation.FullScreenAdCallback f;

    public static final class Slot {
        public RewardedAd a;
    }
}
