/*
 * Completes app start-up once the Google Mobile Ads SDK reports initialization: when
 * AppConfig.autoPlayEnabled is true it creates an AppOpenManager for the stored ad unit, and in
 * every case it then sets WatchApp.loaded.
 */
package com.tv.watchat;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {
    public final String adUnitId;
    public AdsInitListener(String adUnitId_) {
        adUnitId = adUnitId_;
    }
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        Context context = WatchApp.appContext;
        boolean enabled = ChannelUtils.enabled;
        if (AppConfig.autoPlayEnabled) {
            new AppOpenManager(WatchApp.instance, adUnitId);
        }
        // Set only after the optional AppOpenManager constructor returns.
        WatchApp.loaded = true;
    }
}
