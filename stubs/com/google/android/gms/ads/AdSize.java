// Stand-in for the Google Mobile Ads SDK, which is not served: the size of a banner. The stand-in
// banner stays an empty view, so the size is not applied.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    public AdSize(int width, int height) {
    }
}
