// Stand-in for the Unity Ads SDK, which is not served. No ad is ever filled, so show answers at
// once with a failure and the app carries on as after a failed ad. Another helper may replace
// this file.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {

    public enum UnityAdsShowCompletionState { COMPLETED }

    public enum UnityAdsShowError { NOT_READY }

    private UnityAds() {
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions showOptions, IUnityAdsShowListener showListener) {
        showListener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "No ad is loaded");
    }
}
