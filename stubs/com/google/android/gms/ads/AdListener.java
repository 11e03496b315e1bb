// Stand-in for the Google Mobile Ads SDK, which is not served: what a banner view reports about its ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
