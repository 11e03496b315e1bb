/*
 * Receives the result of an app-open ad load. On success it hands the ad and the current time in
 * epoch milliseconds to the given AppOpenManager by writing its appAd and loadTime fields
 * directly. A failed load leaves the manager unchanged.
 */
package com.tv.watchat;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback;
import com.google.android.gms.ads.LoadAdError;

public final class AppOpenLoadCallback extends AppOpenAdLoadCallback {

    public final AppOpenManager manager;

    public AppOpenLoadCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        boolean enabled = ChannelUtils.enabled;
        manager.appAd = ad;
        manager.loadTime = new Date().getTime();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        boolean enabled = ChannelUtils.enabled;
    }
}
