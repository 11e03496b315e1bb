/*
 * Receives Unity Ads load results for a single s3.FullScreenAd whose callback serves rewarded
 * video.
 */
package com.tv.watchat;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import java.util.Objects;

/**
 * Like AdsLoadListener but failure calls onAdEnded on a c0.RewardedVideoCallback owner callback.
 */
public final class UnityLoadListener implements IUnityAdsLoadListener {
    public final s3.FullScreenAd owner;

    public UnityLoadListener(s3.FullScreenAd owner_) {
        owner = owner_;
    }

    /**
     * Success only reads the owner's callback; nothing is notified.
     */
    @Override
    public final void onUnityAdsAdLoaded(String placementId) {
        boolean enabled = ChannelUtils.enabled;
        Object callback = owner.callback;
    }

    /**
     * Throws ClassCastException on failure if the owner's callback is not a
     * c0.RewardedVideoCallback.
     */
    @Override
    public final void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        Objects.toString(error);
        boolean enabled = ChannelUtils.enabled;
        ((c0.RewardedVideoCallback) owner.callback).onAdEnded();
    }
}
