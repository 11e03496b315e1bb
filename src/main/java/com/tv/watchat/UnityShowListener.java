/*
 * Forwards Unity Ads show events for a single s3.FullScreenAd to its rewarded-video callback.
 * Click and start events notify nobody; only completion and failure reach the callback.
 */
package com.tv.watchat;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.Objects;

/**
 * Show listener for c0.RewardedVideoCallback callbacks: completion calls onAdSeen, failure calls onAdEnded.
 */
public final class UnityShowListener implements IUnityAdsShowListener {
    public final s3.FullScreenAd owner;

    public UnityShowListener(s3.FullScreenAd owner_) {
        owner = owner_;
    }

    @Override
    public final void onUnityAdsShowClick(String placementId) {
        boolean enabled = ChannelUtils.enabled;
    }

    @Override
    public final void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        // The cast happens first, so a callback of the wrong type throws before any state is
        // looked at.
        c0.RewardedVideoCallback callback = (c0.RewardedVideoCallback) owner.callback;
        // onAdSeen is called for every completion state, not only COMPLETED.
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
            boolean enabled = ChannelUtils.enabled;
        }
        callback.onAdSeen();
        Objects.toString(state);
        boolean enabled = ChannelUtils.enabled;
    }

    /**
     * Failure calls onAdEnded and never onAdSeen.
     */
    @Override
    public final void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        Objects.toString(error);
        boolean enabled = ChannelUtils.enabled;
        c0.RewardedVideoCallback callback = (c0.RewardedVideoCallback) owner.callback;
        Objects.toString(error);
        callback.onAdEnded();
    }

    /**
     * Start reads the owner's callback but tells it nothing.
     */
    @Override
    public final void onUnityAdsShowStart(String placementId) {
        boolean enabled = ChannelUtils.enabled;
        Object callback = owner.callback;
    }
}
