package com.tv.watchat;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import java.util.Objects;

/**
 * Unity load listener; only a failure is forwarded, by calling b on the owner's C0.i.
 */
public final class AdsLoadListener implements IUnityAdsLoadListener {
    public final s3.e_2 owner;

    public AdsLoadListener(s3.e_2 owner_) {
        owner = owner_;
    }

    @Override
    public final void onUnityAdsAdLoaded(String placementId) {
        boolean enabled = ChannelUtils.enabled;
        // A successful load only reads the callback and triggers nothing.
        Object callback = owner.w;
    }

    @Override
    public final void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        Objects.toString(error);
        boolean enabled = ChannelUtils.enabled;
        ((C0.i) owner.w).b();
    }
}
