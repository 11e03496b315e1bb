// Stand-in for the Google Mobile Ads SDK, which is not served: the SDK's flags. The preload limits
// (interstitial, rewarded, app open) default to 0: nothing can be preloaded.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class AdsFlags {
    public static final Object INTERSTITIAL_PRELOAD_LIMIT = 0;
    public static final Object REWARDED_PRELOAD_LIMIT = 0;
    public static final Object APP_OPEN_PRELOAD_LIMIT = 0;

    /** Would load the flags for context; they keep their defaults here. */
    public static void load(Context context) {
    }
}
