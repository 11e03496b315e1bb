// Stand-in for the Google Mobile Ads SDK, which is not served: a value the SDK loads at start-up; without the
// SDK there is none, so load throws IllegalStateException.
package com.google.android.gms.ads.internal;

import android.content.Context;

public final class ValueLoader {
    public static Object load(Context context) {
        throw new IllegalStateException("No value without the ads SDK");
    }
}
