// Stand-in for the Google Mobile Ads SDK, which is not served: told about preloaded ads.
package com.google.android.gms.ads.preload;

public interface PreloadCallback {
}
