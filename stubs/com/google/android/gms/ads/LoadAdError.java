// Stand-in for the Google Mobile Ads SDK, which is not served: the error handed to a load callback.
// The stand-in loads answer with AdRequest.ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
