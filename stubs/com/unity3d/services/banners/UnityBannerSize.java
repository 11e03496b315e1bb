// Stand-in for the Unity Ads SDK, which is not served: the size of a banner. The stand-in banner
// stays an empty view, so the size is not applied.
package com.unity3d.services.banners;

public final class UnityBannerSize {
    public UnityBannerSize(int width, int height) {
    }
}
