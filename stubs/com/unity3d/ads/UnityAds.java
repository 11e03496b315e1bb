// Stand-in for the Unity Ads SDK, which is not served. initialize completes at once and says so to
// its listener; no ad is ever filled, so load answers at once with NO_FILL and show with a failure,
// and the app carries on as after a failed ad. Another helper may replace this file.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public final class UnityAds {

    public enum UnityAdsInitializationError { }

    public enum UnityAdsLoadError { NO_FILL }

    public enum UnityAdsShowCompletionState { COMPLETED }

    public enum UnityAdsShowError { NOT_READY }

    private UnityAds() {
    }

    /**
     * Calls the listener synchronously; Unity Ads reports initialization asynchronously.
     */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener initializationListener) {
        initializationListener.onInitializationComplete();
    }

    public static void load(String placementId, IUnityAdsLoadListener loadListener) {
        loadListener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill");
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions showOptions, IUnityAdsShowListener showListener) {
        showListener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "No ad is loaded");
    }
}
