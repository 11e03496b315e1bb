// Stand-in for the Google Mobile Ads SDK, which is not served: the ad formats preloading knows.
package com.google.android.gms.ads;

public enum AdFormat {
    APP_OPEN_AD,
    INTERSTITIAL,
    REWARDED
}
