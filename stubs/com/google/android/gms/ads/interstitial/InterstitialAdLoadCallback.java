// Stand-in for the Google Mobile Ads SDK, which is not served: told when an interstitial ad load ends.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
