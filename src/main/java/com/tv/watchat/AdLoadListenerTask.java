package com.tv.watchat;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Load callback mirroring AdLoadCallback for rewarded ads; kind 0 targets an s3.FullScreenAd whose callback is a c0.RewardedVideoCallback.
 */
public final class AdLoadListenerTask extends RewardedAdLoadCallback {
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
            case 1: {
                l4.g_2 admobAdapter = ((l4.g_2) this.target);
                String errStr = error.toString();
                int errCode = error.getCode();
                admobAdapter.c.onAdFailedToLoad(errCode, errStr);
                break;
            }
            default: {
                p4.f_2 admobAdapter = ((p4.f_2) this.target);
                String errStr = error.toString();
                int errCode = error.getCode();
                admobAdapter.c.onAdFailedToLoad(errCode, errStr);
                break;
            }
        }
    }
    @Override
    public final void onAdLoaded(RewardedAd ad) {
        switch (this.kind) {
            case 0: {
                RewardedAd loadedAd = (RewardedAd) ad;
                boolean enabled = ChannelUtils.enabled;
                s3.FullScreenAd listener = (s3.FullScreenAd) this.target;
                listener.loadedAd = loadedAd;
                break;
            }
            case 1: {
                RewardedAd rewardedAd = (RewardedAd) ad;
                l4.g_2 admobAdapter = ((l4.g_2) this.target);
                admobAdapter.c.onAdLoaded();
                RewardedAd ad2 = rewardedAd;
                com.google.ads.mediation.FullScreenAdCallback mediationAd = admobAdapter.f;
                // The mediation object is attached to the ad before it is stored on the adapter,
                // so callbacks reach the adapter.
                ad2.setFullScreenContentCallback(mediationAd);
                admobAdapter.b.a = rewardedAd;
                i4.b_2 callback = admobAdapter.a;
                // The callback is optional and only fired when set.
                if (callback != null) {
                    callback.onAdLoaded();
                }
                break;
            }
            default: {
                RewardedAd rewardedAd = (RewardedAd) ad;
                p4.f_2 admobAdapter = ((p4.f_2) this.target);
                admobAdapter.c.onAdLoaded();
                RewardedAd ad2 = rewardedAd;
                com.google.ads.mediation.FullScreenAdCallback mediationAd = admobAdapter.f;
                ad2.setFullScreenContentCallback(mediationAd);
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
