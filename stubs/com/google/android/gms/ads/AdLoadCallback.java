// Stand-in for the Google Mobile Ads SDK, which is not served: told when a full-screen ad load ends; here
// always through onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
