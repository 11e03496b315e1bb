/*
 * Routes Google Mobile Ads interstitial load results to one of three owners, chosen by the kind
 * fixed at construction. Kind 0 targets an s3.FullScreenAd, 1 an l4.InterstitialAdapter, and any
 * other value a p4.InterstitialAdapter. The target is held as Object and cast inside each branch,
 * so a kind that does not match the target's real type fails with ClassCastException only when the
 * SDK calls back. On success the two adapter branches notify their listener, attach the adapter's
 * full-screen callback, store the ad in the slot and then notify the optional load callback.
 */
package com.tv.watchat;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdLoadCallback extends InterstitialAdLoadCallback {
    /**
     * Selects the branch in both callbacks: 0, 1, or any other value, which takes the default
     * branch.
     */
    public final int kind;
    public final Object target;

    public AdLoadCallback(Object target_, int kind_) {
        this.kind = kind_;
        this.target = target_;
    }
    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        switch (this.kind) {
            // Kind 0 expects an s3.FullScreenAd whose callback is a C0.InterstitialCallback, told about the failure.
            case 0: {
                boolean enabled = ChannelUtils.enabled;
                ((C0.InterstitialCallback) ((s3.FullScreenAd) this.target).callback).onAdEnded();
                break;
            }
            // Kind 1 and the default run the same steps on different adapter classes, passing the
            // SDK error code and the error's full toString text to the listener.
            case 1: {
                l4.InterstitialAdapter admobAdapter = (l4.InterstitialAdapter) this.target;
                String errStr = error.toString();
                int errCode = error.getCode();
                admobAdapter.listener.onAdFailedToLoad(errCode, errStr);
                break;
            }
            default: {
                p4.InterstitialAdapter admobAdapter = (p4.InterstitialAdapter) this.target;
                String errStr = error.toString();
                int errCode = error.getCode();
                admobAdapter.listener.onAdFailedToLoad(errCode, errStr);
                break;
            }
        }
    }
    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        switch (this.kind) {
            case 0: {
                boolean enabled = ChannelUtils.enabled;
                s3.FullScreenAd fullScreenAd = (s3.FullScreenAd) this.target;
                // Only the ad is stored; this branch tells no callback about the success.
                fullScreenAd.loadedAd = ad;
                break;
            }
            case 1: {
                l4.InterstitialAdapter admobAdapter = (l4.InterstitialAdapter) this.target;
                admobAdapter.listener.onAdLoaded();
                // The callback is attached before the ad goes into the slot, so anything reading
                // slot.ad gets an ad already wired to the adapter.
                ad.setFullScreenContentCallback(admobAdapter.fullScreenCallback);
                admobAdapter.slot.ad = ad;
                i4.AdapterLoadListener callback = admobAdapter.loadCallback;
                // loadCallback is optional; when it is null, only listener hears about the load.
                if (callback != null) {
                    callback.onAdLoaded();
                }
                break;
            }
            default: {
                p4.InterstitialAdapter admobAdapter = (p4.InterstitialAdapter) this.target;
                admobAdapter.listener.onAdLoaded();
                ad.setFullScreenContentCallback(admobAdapter.fullScreenCallback);
                admobAdapter.slot.ad = ad;
                i4.AdapterLoadListener callback = admobAdapter.loadCallback;
                if (callback != null) {
                    callback.onAdLoaded();
                }
                break;
            }
        }
    }
}
