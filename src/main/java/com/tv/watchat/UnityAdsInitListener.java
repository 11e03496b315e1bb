/*
 * Receives the Unity Ads SDK initialization result; both callbacks read the enabled flag, and the
 * failure one also converts the error to a string.
 */
package com.tv.watchat;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import java.util.Objects;

public final class UnityAdsInitListener implements IUnityAdsInitializationListener {

    @Override
    public void onInitializationComplete() {
        boolean enabled = ChannelUtils.enabled;
    }


    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        Objects.toString(error);
        boolean enabled = ChannelUtils.enabled;
    }


};
