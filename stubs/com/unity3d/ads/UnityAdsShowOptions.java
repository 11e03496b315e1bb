// Stand-in for the Unity Ads SDK, which is not served: options of UnityAds.show (none are used).
// Another helper may replace this file.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
