// Stand-in for the Google Mobile Ads SDK, which is not served: the callback type of full-screen
// ads. Loads never fill, so no ad calls it. Another helper may replace this file.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
