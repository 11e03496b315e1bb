package com.tv.watchat;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.Objects;

/**
 * Unity show listener; completion calls a and failure calls b on the owner's C0.i.
 */
public final class AdsShowListener implements IUnityAdsShowListener {
    public final s3.e_2 owner;

    public AdsShowListener(s3.e_2 owner_) {
        owner = owner_;
    }

    @Override
    public final void onUnityAdsShowClick(String placementId) {
    }

    @Override
    public final void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        Objects.toString(state);
        boolean enabled = ChannelUtils.enabled;
        ((C0.i) owner.w).a();
    }

    @Override
    public final void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        Objects.toString(error);
        boolean enabled = ChannelUtils.enabled;
        C0.i callback = (C0.i) owner.w;
        Objects.toString(error);
        callback.b();
    }

    @Override
    public final void onUnityAdsShowStart(String placementId) {
        boolean enabled = ChannelUtils.enabled;
        Object callback = owner.w;
    }
}
