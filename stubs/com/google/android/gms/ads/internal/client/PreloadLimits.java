// Stand-in for the Google Mobile Ads SDK, which is not served: the most preload configurations allowed per
// ad format. Without the SDK nothing can be preloaded, so every limit is 0.
package com.google.android.gms.ads.internal.client;

public final class PreloadLimits {
    public static final PreloadLimits DEFAULT = new PreloadLimits();

    public final FlagStore flagStore = new FlagStore();

    public static final class FlagStore {
        /** A flag's value is the default it was declared with. */
        public Object read(Object flag) {
            return flag;
        }
    }
}
