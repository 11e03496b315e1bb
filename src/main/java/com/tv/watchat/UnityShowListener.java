package com.tv.watchat;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.Objects;

/**
 * Show listener for c0.a_2 callbacks: completion calls r, failure calls s.
 */
public final class UnityShowListener implements IUnityAdsShowListener {
    public final s3.e_2 owner;

    public UnityShowListener(s3.e_2 owner_) {
        owner = owner_;
    }

    @Override
    public final void onUnityAdsShowClick(String placementId) {
        boolean enabled = ChannelUtils.enabled;
    }

    @Override
    public final void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        c0.a_2 callback = (c0.a_2) owner.w;
        // r is called for every completion state, not only COMPLETED.
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
            boolean enabled = ChannelUtils.enabled;
        }
        callback.r();
        Objects.toString(state);
        boolean enabled = ChannelUtils.enabled;
    }

    @Override
    public final void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        Objects.toString(error);
        boolean enabled = ChannelUtils.enabled;
        c0.a_2 callback = (c0.a_2) owner.w;
        Objects.toString(error);
        callback.s();
    }

    @Override
    public final void onUnityAdsShowStart(String placementId) {
        boolean enabled = ChannelUtils.enabled;
        Object callback = owner.w;
    }
}
