/*
 * Receives banner lifecycle callbacks from a Unity Ads BannerView on behalf of one BannerAdHolder.
 * The loaded and failed callbacks look up that holder's loader and the shared enabled flag; the
 * click, shown and left-application callbacks have empty bodies.
 */
package com.tv.watchat;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

import bannerads.BannerLoader;

public final class BannerListener implements BannerView.IListener {

    /**
     * Set once in the constructor; the loaded and failed callbacks dereference it, so it must not
     * be null when either fires.
     */
    public final BannerAdHolder owner;


    public BannerListener(BannerAdHolder owner) {
        this.owner = owner;
    }


    @Override
    public void onBannerLoaded(BannerView bannerView) {
        BannerLoader callback = owner.loader;
        boolean enabled = ChannelUtils.enabled;
    }


    @Override
    public void onBannerClick(BannerView bannerView) {
    }

    @Override
    public void onBannerFailedToLoad(BannerView view, BannerErrorInfo errorInfo) {
        BannerLoader callback = owner.loader;
        // BannerErrorInfo exposes its message as a public field, read directly here.
        String errorMessage = errorInfo.errorMessage;
        boolean enabled = ChannelUtils.enabled;
    }


    @Override
    public void onBannerLeftApplication(BannerView bannerView) {
    }

    @Override
    public void onBannerShown(BannerView bannerView) {
    }


}
