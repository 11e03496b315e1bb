// Stand-in for the Google Mobile Ads SDK, which is not served: the SDK's flags. The preload limits
// (t5 interstitial, u5 rewarded, v5 app open) default to 0: nothing can be preloaded.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class U9 {
    public static final Object t5 = 0;
    public static final Object u5 = 0;
    public static final Object v5 = 0;

    /** Would load the flags for context; they keep their defaults here. */
    public static void a(Context context) {
    }
}
