// Stand-in for an internal interstitial-ad adapter object of the Google Mobile Ads mediation (shrunk in the
// first commit), which is not served. Only the adapter kinds of the app's load callbacks reach
// it, and the app never creates those: loadCallback = optional load callback, slot.ad = the loaded
// ad, listener = the adapter's listener, fullScreenCallback = the full-screen callback given to the ad.
package l4;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialAdapter {
    public i4.AdapterLoadListener loadCallback;
    public final Slot slot = new Slot();
    public i4.AdapterLoadListener listener;
    public com.google.android.gms.ads.FullScreenContentCallback fullScreenCallback;

    public static final class Slot {
        public InterstitialAd ad;
    }
}
