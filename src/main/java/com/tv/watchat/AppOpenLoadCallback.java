package com.tv.watchat;

import com.google.android.gms.internal.ads.m8;

import java.util.Date;

import adcallbacks.AppOpenAdLoadCallback;
import aderrors.LoadAdError;

public final class AppOpenLoadCallback extends AppOpenAdLoadCallback {

    public final AppOpenManager manager;

    public AppOpenLoadCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(Object ad) {
        m8 appOpenAd = (m8) ad;
        boolean enabled = ChannelUtils.enabled;
        // loadTime is set in epoch milliseconds at the moment the ad is stored.
        manager.loadedAd = appOpenAd;
        manager.loadTime = new Date().getTime();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        boolean enabled = ChannelUtils.enabled;
    }
}
