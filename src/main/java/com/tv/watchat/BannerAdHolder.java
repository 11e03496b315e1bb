/*
 * Creates and tracks one banner ad for a ShowChannel, using AdMob or Unity Ads according to
 * AppConfig.defaultAdNetwork, compared case-insensitively. loadBanner first destroys any earlier
 * banner, then builds a view, starts its load and stores it in container for getContainer to hand
 * to the caller. destroyAds releases both SDK views and clears container. With an unknown network
 * name, nothing is created and container keeps its previous value.
 */
package com.tv.watchat;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.BannerAdListener;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public final class BannerAdHolder {
    public final ShowChannel channel;
    public final bannerads.BannerLoader loader;
    public BannerView unityBanner;
    public AdView admobAd;
    public ViewGroup container;

    public BannerAdHolder(ShowChannel channel_, bannerads.BannerLoader loader_) {
        channel = channel_;
        loader = loader_;
    }

    /**
     * Each view is nulled after being destroyed, so a second call only clears container again.
     */
    public final void destroyAds() {
        if (admobAd != null) {
            admobAd.destroy();
            admobAd = null;
        }
        if (unityBanner != null) {
            unityBanner.destroy();
            unityBanner = null;
        }
        container = null;
    }

    public final View getContainer() {
        return container;
    }

    public final void loadBanner() {
        if (AppConfig.defaultAdNetwork.equalsIgnoreCase("admob")) {
            String id = channel.getString(R.string.admob_banner_unit_id);
            // Destroying before creating keeps at most one banner alive; container is replaced
            // only after the new load has started.
            destroyAds();
            admobAd = new AdView(channel);
            admobAd.setAdSize(AdSize.BANNER);
            admobAd.setAdUnitId(id);
            admobAd.setAdListener(new BannerAdListener(this, 1));
            AdRequest.Builder builder = new AdRequest.Builder();
            admobAd.loadAd(builder.build());
            container = admobAd;
        } else if (AppConfig.defaultAdNetwork.equalsIgnoreCase("unity")) {
            String id = channel.getString(R.string.unity_banner_placement);
            destroyAds();
            // 320 by 50 is the same size as AdSize.BANNER in the AdMob branch.
            unityBanner = new BannerView(channel, id, new UnityBannerSize(320, 50));
            unityBanner.setListener(new BannerListener(this));
            unityBanner.load();
            container = unityBanner;
        } else {
            "Unknown network: ".concat(AppConfig.defaultAdNetwork);
            boolean enabled = ChannelUtils.enabled;
        }
    }
}
