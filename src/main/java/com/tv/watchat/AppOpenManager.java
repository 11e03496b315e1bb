/*
 * Shows an app-open ad when the app comes back to the foreground. The constructor registers the
 * manager for per-activity callbacks, which keep currentActivity at the latest started or resumed
 * activity, and for process lifecycle events. On each process start it either shows the cached ad
 * in that activity or, when no ad is cached or the cached one is four hours old, requests a new
 * one through AppOpenAd.load with an AppOpenLoadCallback that receives this manager.
 */
package com.tv.watchat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager
        implements androidx.lifecycle.LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public static boolean isAdShowing;
    public Activity currentActivity;
    public AppOpenLoadCallback loadCallback;
    public AppOpenAd appAd = null;
    public final String adUnitId;
    public long loadTime = 0;
    public final WatchApp application;

    public AppOpenManager(WatchApp application, String adUnitId) {
        this.application = application;
        this.adUnitId = adUnitId;
        application.registerActivityLifecycleCallbacks(this);
        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
    public void onStart() {

        boolean debug = ChannelUtils.enabled;
        // 3600000 * 4 is 14,400,000 ms, four hours; an ad loaded at least that long ago is fetched
        // again instead of shown.
        if (appAd == null || (new Date()).getTime() - loadTime >= 3600000 * 4) {
            fetchAd();
        } else {
            // Showing is skipped while the static isAdShowing flag is set.
            if (!isAdShowing) {

                com.google.ads.mediation.FullScreenAdCallback contentCallback = new com.google.ads.mediation.FullScreenAdCallback(this, 3);
                appAd.setFullScreenContentCallback(contentCallback);
                appAd.show(currentActivity);
            }
        }
    }
    
    public final void fetchAd() {

        boolean debug = ChannelUtils.enabled;
        // Repeats the age test, so a direct call leaves a fresh cached ad in place instead of
        // reloading it.
        if (appAd == null || (new Date()).getTime() - loadTime >= 3600000 * 4) {
            loadCallback = new AppOpenLoadCallback(this);
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            AppOpenAd.load(application, adUnitId, adRequest, loadCallback);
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
        // Cleared whichever activity is destroyed; the next start or resume sets it again.
        currentActivity = null;
    }
}
