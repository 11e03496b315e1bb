// Stand-in for the Google Mobile Ads SDK, which is not served: the SDK's error log.
package com.google.android.gms.ads.internal.util;

import android.util.Log;

public final class Logger {
    public static void error(String message) {
        Log.e("Ads", message);
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
