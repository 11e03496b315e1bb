// Stand-in for the Google Mobile Ads SDK, which is not served: the reward of a rewarded ad.
// Another helper may replace this file.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
