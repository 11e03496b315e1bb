/*
 * Routes Google Mobile Ads rewarded-ad load results by the kind given at construction. Kind 1
 * drives an l4.RewardedAdapter and any other value other than 0 drives a p4.RewardedAdapter. The
 * target is stored as Object and cast per branch, so a wrong pairing of kind and target surfaces
 * as ClassCastException inside the SDK callback. On success an adapter is told first, then gets
 * its full-screen callback set on the ad, then holds the ad in its slot, and finally its optional
 * loadCallback fires.
 */
package com.tv.watchat;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Load callback mirroring AdLoadCallback for rewarded ads; kind 0 targets an s3.FullScreenAd whose callback is a c0.RewardedVideoCallback.
 */
public final class AdLoadListenerTask extends RewardedAdLoadCallback {
    /**
     * 0, 1 or anything else; every value other than 0 and 1 is handled as the p4 adapter.
     */
    public final int kind;
    public final Object target;

    public AdLoadListenerTask(Object target_, int kind_) {
        this.kind = kind_;
        this.target = target_;
    }
    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        switch (this.kind) {
            case 0: {
                boolean enabled = ChannelUtils.enabled;
                ((c0.RewardedVideoCallback) ((s3.FullScreenAd) this.target).callback).onAdEnded();
                break;
            }
            // Both adapter branches hand the listener the numeric error code and the error's
            // toString text.
            case 1: {
                l4.RewardedAdapter admobAdapter = ((l4.RewardedAdapter) this.target);
                String errStr = error.toString();
                int errCode = error.getCode();
                admobAdapter.listener.onAdFailedToLoad(errCode, errStr);
                break;
            }
            default: {
                p4.RewardedAdapter admobAdapter = ((p4.RewardedAdapter) this.target);
                String errStr = error.toString();
                int errCode = error.getCode();
                admobAdapter.listener.onAdFailedToLoad(errCode, errStr);
                break;
            }
        }
    }
    @Override
    public final void onAdLoaded(RewardedAd ad) {
        switch (this.kind) {
            case 0: {
                boolean enabled = ChannelUtils.enabled;
                s3.FullScreenAd fullScreenAd = (s3.FullScreenAd) this.target;
                // The FullScreenAd only keeps the loaded ad; no callback is notified on success.
                fullScreenAd.loadedAd = ad;
                break;
            }
            case 1: {
                l4.RewardedAdapter admobAdapter = ((l4.RewardedAdapter) this.target);
                admobAdapter.listener.onAdLoaded();
                // Set before storing the ad, so the slot never holds an ad without the adapter's
                // callback.
                ad.setFullScreenContentCallback(admobAdapter.fullScreenCallback);
                admobAdapter.slot.ad = ad;
                i4.AdapterLoadListener callback = admobAdapter.loadCallback;
                // A null loadCallback is allowed and simply skipped.
                if (callback != null) {
                    callback.onAdLoaded();
                }
                break;
            }
            default: {
                p4.RewardedAdapter admobAdapter = ((p4.RewardedAdapter) this.target);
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
