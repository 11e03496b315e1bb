// Stand-in for the Google Mobile Ads SDK, which is not served: a preload configuration as sent to the service.
package com.google.android.gms.ads.internal.util;

import android.content.Context;

import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.internal.ads.PreloadDefaults;

public final class PreloadConfigurationParcel {
    public static final PreloadDefaults DEFAULTS = new PreloadDefaults();

    public static Object toParcel(Context context, PreloadConfiguration configuration) {
        return configuration;
    }
}
