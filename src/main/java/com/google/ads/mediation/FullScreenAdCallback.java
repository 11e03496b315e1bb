package com.google.ads.mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.tv.watchat.AppOpenManager;

import s3.FullScreenAd;

/**
 * Full-screen callback of the app's ads, by kind: 1 the player screen's interstitial and 2 its
 * rewarded video (owner an s3.FullScreenAd, whose callback resumes the channel when the ad is closed or
 * cannot be shown), 3 the app-open ad (owner the AppOpenManager, which marks the ad as showing,
 * and once it is closed or cannot be shown drops it and fetches the next one).
 */
public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final Object owner;
    public final int kind;

    public FullScreenAdCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Only the app-open ad tracks showing; kinds 1 and 2 act only when the ad ends.
        if (kind == 3) {
            AppOpenManager.isAdShowing = true;
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (kind) {
            case 1:
                ((C0.InterstitialCallback) ((FullScreenAd) owner).callback).onAdEnded();
                break;
            case 2:
                ((c0.RewardedVideoCallback) ((FullScreenAd) owner).callback).onAdSeen();
                break;
            // Kind 3 and any other kind: owner must then be the AppOpenManager.
            default:
                nextAppOpenAd();
                break;
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (kind) {
            case 1:
                ((C0.InterstitialCallback) ((FullScreenAd) owner).callback).onAdEnded();
                break;
            case 2:
                ((c0.RewardedVideoCallback) ((FullScreenAd) owner).callback).onAdEnded();
                break;
            default:
                nextAppOpenAd();
                break;
        }
    }

    private final void nextAppOpenAd() {
        AppOpenManager manager = (AppOpenManager) owner;
        // A full-screen ad shows only once, so the used one is dropped and the flag cleared before
        // fetching.
        manager.appAd = null;
        AppOpenManager.isAdShowing = false;
        manager.fetchAd();
    }
}
