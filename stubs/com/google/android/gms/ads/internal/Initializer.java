// Stand-in for the Google Mobile Ads SDK, which is not served: the SDK's start-up step; it completes at once.
package com.google.android.gms.ads.internal;

import android.content.Context;

public final class Initializer {
    public static void initialize(Context context) {
    }
}
