// Stand-in for the Google Mobile Ads SDK, which is not served: the listener of a banner AdView.
// The stand-in banner only ever calls onAdFailedToLoad, with a no-fill error.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
