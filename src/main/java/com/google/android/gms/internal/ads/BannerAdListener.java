package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener of the AdMob banner of a BannerAdHolder (kind 1). Like the Unity banner's
 * BannerListener it acts on neither a load nor a failure: the banner view stays where it is.
 */
public final class BannerAdListener extends AdListener {
    public final Object owner;
    public final int kind;

    public BannerAdListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
