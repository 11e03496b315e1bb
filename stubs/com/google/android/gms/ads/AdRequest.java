// Stand-in for the Google Mobile Ads SDK, which is not served: an ad request. It carries nothing,
// since the stand-in loads never fill.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
