/*
 * Relays Unity Ads show events for a single s3.FullScreenAd to the interstitial callback it holds.
 */
package com.tv.watchat;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.Objects;

/**
 * Unity show listener; completion calls onAdSeen and failure calls onAdEnded on the owner's C0.InterstitialCallback.
 */
public final class AdsShowListener implements IUnityAdsShowListener {
    public final s3.FullScreenAd owner;

    public AdsShowListener(s3.FullScreenAd owner_) {
        owner = owner_;
    }

    /**
     * Clicks are ignored.
     */
    @Override
    public final void onUnityAdsShowClick(String placementId) {
    }

    /**
     * onAdSeen is called for every completion state, skipped or completed alike, since the state
     * is not checked.
     */
    @Override
    public final void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        Objects.toString(state);
        boolean enabled = ChannelUtils.enabled;
        ((C0.InterstitialCallback) owner.callback).onAdSeen();
    }

    /**
     * The cast runs before onAdEnded, so an owner whose callback is another type throws instead of
     * being notified.
     */
    @Override
    public final void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        Objects.toString(error);
        boolean enabled = ChannelUtils.enabled;
        C0.InterstitialCallback callback = (C0.InterstitialCallback) owner.callback;
        Objects.toString(error);
        callback.onAdEnded();
    }

    /**
     * Start only reads the callback; nothing is told until completion or failure.
     */
    @Override
    public final void onUnityAdsShowStart(String placementId) {
        boolean enabled = ChannelUtils.enabled;
        Object callback = owner.callback;
    }
}
