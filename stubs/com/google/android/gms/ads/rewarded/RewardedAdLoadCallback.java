// Stand-in for the Google Mobile Ads SDK, which is not served: told when a rewarded ad load ends.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
