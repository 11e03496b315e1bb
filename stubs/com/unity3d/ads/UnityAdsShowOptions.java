// Stand-in for the Unity Ads SDK, which is not served: options for showing an ad (none here).
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
