/*
 * Receives Unity Ads load results for a single s3.FullScreenAd that was given at construction.
 */
package com.tv.watchat;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import java.util.Objects;

/**
 * Unity load listener; only a failure is forwarded, by calling onAdEnded on the owner's C0.InterstitialCallback.
 */
public final class AdsLoadListener implements IUnityAdsLoadListener {
    public final s3.FullScreenAd owner;

    public AdsLoadListener(s3.FullScreenAd owner_) {
        owner = owner_;
    }

    /**
     * A successful load only reads the owner's callback; nothing is notified.
     */
    @Override
    public final void onUnityAdsAdLoaded(String placementId) {
        boolean enabled = ChannelUtils.enabled;
        Object callback = owner.callback;
    }

    /**
     * The failure path requires the owner's callback to be a C0.InterstitialCallback; any other
     * type throws ClassCastException here.
     */
    @Override
    public final void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        Objects.toString(error);
        boolean enabled = ChannelUtils.enabled;
        ((C0.InterstitialCallback) owner.callback).onAdEnded();
    }
}
