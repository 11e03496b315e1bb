// Stand-in for the Google Mobile Ads SDK, which is not served: a loaded rewarded ad. Loads never
// fill, so no instance is handed to the app and there is nothing to show. Another helper may
// replace this file.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
