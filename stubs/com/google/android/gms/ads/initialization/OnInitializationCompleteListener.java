// Stand-in for the Google Mobile Ads SDK, which is not served: the listener of
// MobileAds.initialize. Another helper may write this file too.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
