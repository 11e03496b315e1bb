// Stand-in for the Google Mobile Ads SDK, which is not served: what a shown full-screen ad reports (never
// called here, since no ad is ever loaded).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
