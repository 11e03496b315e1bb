// Stand-in for the Google Mobile Ads SDK, which is not served: an error of an ad, with its code.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Code: " + code + ", Message: " + message;
    }
}
