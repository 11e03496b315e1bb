// Stand-in for the Google Mobile Ads SDK, which is not served: the settings manager behind MobileAds. There
// is no ads service here (service stays null), and initialize completes at once.
package com.google.android.gms.ads.internal.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.preload.PreloadConfiguration;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public final class MobileAdsManager {
    public static final Set<AdFormat> SUPPORTED_FORMATS = EnumSet.allOf(AdFormat.class);
    private static final MobileAdsManager INSTANCE = new MobileAdsManager();

    public final Object lock = new Object();
    public final Object preloadLock = new Object();
    public final Object preloadServiceLock = new Object();
    public final List<PreloadConfiguration> preloadConfigurations = new ArrayList<>();
    public boolean preloadActive;
    public boolean preloadRequested;
    public AdsService service;
    public RequestConfiguration requestConfiguration = new RequestConfiguration();
    public ServiceHandle primaryHandler;
    public ServiceHandle secondaryHandler;
    public ServiceHandle tertiaryHandler;
    private final InitializationStatus status = new InitializationStatus() {
    };

    public static MobileAdsManager getInstance() {
        return INSTANCE;
    }

    /** Initialisation is complete at once; the listener hears it on the main thread. */
    public void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
        }
    }

    /** Would bind the ads service; there is none here. */
    public void ensureInitialized(Context context) {
    }

    public InitializationStatus getInitializationStatus() {
        return status;
    }
}
