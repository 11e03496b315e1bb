// Stand-in for the Google Mobile Ads SDK, which is not served: the reward listener of a rewarded
// ad. Another helper may replace this file.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
