// Stand-in for the Google Mobile Ads SDK, which is not served: the callback of a full-screen ad
// load. The stand-in loads only ever call onAdFailedToLoad, with a no-fill error.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
