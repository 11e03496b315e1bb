// Stand-in for the Unity Ads SDK, which is not served: a banner view. It stays an empty view: load
// answers its listener at once that no banner is filled.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.RelativeLayout;

public final class BannerView extends RelativeLayout {

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerShown(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /**
     * Fails synchronously here; Unity Ads reports banner loads asynchronously.
     */
    public void load() {
        if (listener != null) {
            listener.onBannerFailedToLoad(this, new BannerErrorInfo("No fill"));
        }
    }

    public void destroy() {
        listener = null;
    }
}
