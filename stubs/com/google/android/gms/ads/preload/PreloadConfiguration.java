// Stand-in for the Google Mobile Ads SDK, which is not served: which ads to preload for one ad unit.
package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.AdFormat;

public final class PreloadConfiguration {
    private final String adUnitId;
    private final AdFormat adFormat;
    private final int bufferSize;

    public PreloadConfiguration(String adUnitId, AdFormat adFormat, int bufferSize) {
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.bufferSize = bufferSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }

    public int getBufferSize() {
        return bufferSize;
    }
}
