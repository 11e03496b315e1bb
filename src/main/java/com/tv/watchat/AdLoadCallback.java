package com.tv.watchat;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Shared AdMob load callback; kind selects which target type is cast and notified.
 */
public final class AdLoadCallback extends InterstitialAdLoadCallback {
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
            case 1: {
                l4.f_2 admobAdapter = (l4.f_2) this.target;
                // The adapter receives both the numeric code and the error text.
                String errStr = error.toString();
                int errCode = error.getCode();
                admobAdapter.c.onAdFailedToLoad(errCode, errStr);
                break;
            }
            default: {
                p4.e_2 admobAdapter = (p4.e_2) this.target;
                String errStr = error.toString();
                int errCode = error.getCode();
                admobAdapter.c.onAdFailedToLoad(errCode, errStr);
                break;
            }
        }
    }
    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        switch (this.kind) {
            case 0: {
                InterstitialAd appOpenAd = (InterstitialAd) ad;
                boolean enabled = ChannelUtils.enabled;
                s3.FullScreenAd listener = (s3.FullScreenAd) this.target;
                listener.loadedAd = appOpenAd;
                break;
            }
            // The adapter is notified before the ad is stored, and the optional callback only
            // after storing, so it sees the loaded ad.
            case 1: {
                InterstitialAd interstitialAd = (InterstitialAd) ad;
                l4.f_2 admobAdapter = (l4.f_2) this.target;
                admobAdapter.c.onAdLoaded();
                interstitialAd.setFullScreenContentCallback(admobAdapter.e);
                admobAdapter.b.a = interstitialAd;
                i4.b_2 callback = admobAdapter.a;
                // The callback may be unset, so it is checked for null.
                if (callback != null) {
                    callback.onAdLoaded();
                }
                break;
            }
            default: {
                InterstitialAd rewardedAd = (InterstitialAd) ad;
                p4.e_2 admobAdapter = (p4.e_2) this.target;
                admobAdapter.c.onAdLoaded();
                rewardedAd.setFullScreenContentCallback(admobAdapter.e);
                admobAdapter.b.a = rewardedAd;
                i4.b_2 callback = admobAdapter.a;
                if (callback != null) {
                    callback.onAdLoaded();
                }
                break;
            }
        }
    }
}
