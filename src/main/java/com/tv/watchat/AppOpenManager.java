package com.tv.watchat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest$Builder;
import com.google.android.gms.internal.ads.m8;

import java.util.Date;

public class AppOpenManager
        implements androidx.lifecycle.t_2, Application.ActivityLifecycleCallbacks {

    public static boolean isAdShowing;
    public Activity currentActivity;
    public AppOpenLoadCallback loadCallback;
    public m8 appAd = null;
    public final String adUnitId;
    public long loadTime = 0;
    public final WatchApp application;

    public AppOpenManager(WatchApp application, String adUnitId) {
        this.application = application;
        this.adUnitId = adUnitId;
        application.registerActivityLifecycleCallbacks(this);
        androidx.lifecycle.F_2.C.z.a(this);
    }

    @androidx.lifecycle.C_2(androidx.lifecycle.m_2.ON_START)
    public void onStart() {

        boolean debug = ChannelUtils.enabled;
        if (appAd == null || (new Date()).getTime() - loadTime >= 3600000 * 4) {
            fetchAd();
        } else {
            if (!isAdShowing) {

                com.google.ads.mediation.d_2 px = new com.google.ads.mediation.d_2(this, 3);
                m8 naop = appAd;
                naop.b.u = px;
                naop.b(currentActivity);
            }
        }
    }
    
    public final void fetchAd() {

        boolean debug = ChannelUtils.enabled;
        if (appAd == null || (new Date()).getTime() - loadTime >= 3600000 * 4) {
            loadCallback = new AppOpenLoadCallback(this);
            AdRequest$Builder builder = new AdRequest$Builder(1);
            J2.e_2 adRequest = new J2.e_2(builder);
            m8.a(application, adUnitId, adRequest, loadCallback);
        }
    }
    
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }
    
    @Override
    public void onActivityStarted(Activity activity) {

        currentActivity = activity;
    }
    
    @Override
    public void onActivityResumed(Activity activity) {

        currentActivity = activity;
    }
    
    @Override
    public void onActivityStopped(Activity activity) {
    }
    
    @Override
    public void onActivityPaused(Activity activity) {
    }
    
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
    
    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }
}
