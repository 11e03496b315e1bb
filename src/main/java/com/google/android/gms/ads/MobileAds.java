package com.google.android.gms.ads;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsSession;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.client.AdsService;
import com.google.android.gms.ads.internal.client.DescriptorWrapper;
import com.google.android.gms.ads.internal.client.InspectorRequest;
import com.google.android.gms.ads.internal.client.MobileAdsManager;
import com.google.android.gms.ads.internal.client.PreloadLimits;
import com.google.android.gms.ads.internal.client.PreloadService;
import com.google.android.gms.ads.internal.client.ServiceHandle;
import com.google.android.gms.ads.internal.util.Logger;
import com.google.android.gms.ads.internal.util.PreloadConfigurationParcel;
import com.google.android.gms.ads.mediation.rtb.RtbAdapter;
import com.google.android.gms.ads.preload.PreloadCallback;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.A_2;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.Cf;
import com.google.android.gms.internal.ads.Kw;
import com.google.android.gms.internal.ads.U9;
import com.google.android.gms.internal.ads.ie;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    public static void initialize(Context context) {
        MobileAdsManager.getInstance().initialize(context, null);
    }

    public static void initialize(Context context, OnInitializationCompleteListener onInitializationCompleteListener) {
        MobileAdsManager.getInstance().initialize(context, onInitializationCompleteListener);
    }

    private MobileAds() {
    }

    public static void disableMediationAdapterInitialization(Context context) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        synchronized (mobileAdsManager.lock) {
            mobileAdsManager.ensureInitialized(context);
            AdsService adsService = mobileAdsManager.service;
            if (adsService != null) {
                try {
                    adsService.disableMediationInitialization();
                } catch (RemoteException e) {
                    Logger.error("Unable to disable mediation adapter initialization.");
                }
            }
        }
    }

    public static InitializationStatus getInitializationStatus() {
        return MobileAdsManager.getInstance().getInitializationStatus();
    }

    private static String getInternalVersion() {
        String str;
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        synchronized (mobileAdsManager.lock) {
            // Checks the service was set up by initialize; if that check returns instead of
            // throwing, an empty string is returned.
            A_2.i("MobileAds.initialize() must be called prior to getting version string.", mobileAdsManager.service != null);
            AdsService adsService = mobileAdsManager.service;
            if (adsService == null) {
                return "";
            }
            try {
                str = adsService.getInternalVersion();
                // A null version from the service is returned as an empty string.
                if (str == null) {
                    str = "";
                    return str;
                }
            } catch (RemoteException e) {
                Logger.error("Unable to get internal version.", e);
                str = "";
            }
            return str;
        }
    }

    public static RequestConfiguration getRequestConfiguration() {
        return MobileAdsManager.getInstance().requestConfiguration;
    }

    public static VersionInfo getVersion() {
        MobileAdsManager.getInstance();
        // The version string is split on dots; anything other than exactly three numeric parts
        // yields 0.0.0.
        String[] split = TextUtils.split("25.1.0", "\\.");
        if (split.length != 3) {
            return new VersionInfo(0, 0, 0);
        }
        try {
            return new VersionInfo(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
        } catch (NumberFormatException unused) {
            return new VersionInfo(0, 0, 0);
        }
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener adInspectorListener) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        synchronized (mobileAdsManager.lock) {
            mobileAdsManager.ensureInitialized(context);
            AdsService adsService = mobileAdsManager.service;
            if (adsService != null) {
                try {
                    // The listener is told the inspector closed only when the remote call fails;
                    // on success it is not called here.
                    adsService.openAdInspector(new InspectorRequest(0));
                } catch (RemoteException e) {
                    Logger.error("Unable to open the ad inspector.");
                    if (adInspectorListener != null) {
                        adInspectorListener.onAdInspectorClosed(null);
                    }
                }
            }
        }
    }

    public static void openDebugMenu(Context context, String str) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        synchronized (mobileAdsManager.lock) {
            A_2.i("MobileAds.initialize() must be called prior to opening debug menu.", mobileAdsManager.service != null);
            AdsService adsService = mobileAdsManager.service;
            if (adsService != null) {
                try {
                    adsService.openDebugMenu(ObjectWrapper.wrap(context), str);
                } catch (RemoteException e) {
                    Logger.error("Unable to open debug menu.", e);
                }
            }
        }
    }

    /**
     * Returns true only when the remote call succeeded; false when the service is absent or the
     * call failed.
     */
    public static boolean putPublisherFirstPartyIdEnabled(boolean z) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        synchronized (mobileAdsManager.lock) {
            A_2.i("MobileAds.initialize() must be called prior to enable/disable the publisher first-party ID.", mobileAdsManager.service != null);
            AdsService adsService = mobileAdsManager.service;
            if (adsService != null) {
                try {
                    adsService.setFirstPartyIdEnabled(z);
                    return true;
                } catch (RemoteException e) {
                    Logger.error("Unable to " + (z ? "enable" : "disable") + " the publisher first-party ID.", e);
                }
            }
        }
        return false;
    }

    public static CustomTabsSession registerCustomTabsSession(Context context, CustomTabsClient customTabsClient, String str, CustomTabsCallback customTabsListener) {
        MobileAdsManager.getInstance();
        // Must run on the main UI thread, as the message states.
        A_2.d("#008 Must be called on the main UI thread.");
        Cf generator = ie.d(context);
        // Returns null when no generator is available or the registration call fails.
        if (generator == null) {
            Logger.error("Internal error, query info generator is null.");
            return null;
        }
        try {
            return (CustomTabsSession) ObjectWrapper.unwrap(generator.W(ObjectWrapper.wrap(context), ObjectWrapper.wrap(customTabsClient), str, ObjectWrapper.wrap(customTabsListener)));
        } catch (RemoteException | IllegalArgumentException e) {
            Logger.error("Unable to register custom tabs session. Error: ", e);
            return null;
        }
    }

    /**
     * Ignored silently when the service has not been set up yet.
     */
    public static void registerRtbAdapter(Class<? extends RtbAdapter> cls) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        synchronized (mobileAdsManager.lock) {
            AdsService adsService = mobileAdsManager.service;
            if (adsService != null) {
                try {
                    adsService.registerRtbAdapter(cls.getCanonicalName());
                } catch (RemoteException e) {
                    Logger.error("Unable to register RtbAdapter", e);
                }
            }
        }
    }

    public static void registerWebView(WebView webView) {
        MobileAdsManager.getInstance();
        A_2.d("#008 Must be called on the main UI thread.");
        // A null WebView is logged and ignored rather than thrown.
        if (webView == null) {
            Logger.error("The webview to be registered cannot be null.");
            return;
        }
        Cf generator = ie.d(webView.getContext());
        if (generator == null) {
            Logger.error("Internal error, query info generator is null.");
            return;
        }
        try {
            generator.E(ObjectWrapper.wrap(webView));
        } catch (RemoteException e) {
            Logger.error("", e);
        }
    }

    public static void setAppMuted(boolean z) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        synchronized (mobileAdsManager.lock) {
            A_2.i("MobileAds.initialize() must be called prior to setting app muted state.", mobileAdsManager.service != null);
            AdsService adsService = mobileAdsManager.service;
            if (adsService != null) {
                try {
                    adsService.setAppMuted(z);
                } catch (RemoteException e) {
                    Logger.error("Unable to set app mute state.", e);
                }
            }
        }
    }

    public static void setAppVolume(float f) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        // Volume is checked before taking the lock; values outside 0 to 1 are rejected.
        A_2.a("The app volume must be a value between 0 and 1 inclusive.", f >= 0.0f && f <= 1.0f);
        synchronized (mobileAdsManager.lock) {
            A_2.i("MobileAds.initialize() must be called prior to setting the app volume.", mobileAdsManager.service != null);
            AdsService adsService = mobileAdsManager.service;
            if (adsService != null) {
                try {
                    adsService.setAppVolume(f);
                } catch (RemoteException e) {
                    Logger.error("Unable to set app volume.", e);
                }
            }
        }
    }

    private static void setPlugin(String str) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        synchronized (mobileAdsManager.lock) {
            A_2.i("MobileAds.initialize() must be called prior to setting the plugin.", mobileAdsManager.service != null);
            AdsService adsService = mobileAdsManager.service;
            if (adsService != null) {
                try {
                    adsService.setPlugin(str);
                } catch (RemoteException e) {
                    Logger.error("Unable to set plugin.", e);
                }
            }
        }
    }

    public static void setRequestConfiguration(RequestConfiguration channelViewHolder) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        // Null is rejected before the lock is taken, so the stored configuration is never null.
        A_2.a("Null passed to setRequestConfiguration.", channelViewHolder != null);
        synchronized (mobileAdsManager.lock) {
            mobileAdsManager.requestConfiguration = channelViewHolder;
        }
    }

    @Deprecated
    public static void startPreload(Context context, List<PreloadConfiguration> list, PreloadCallback preloadCallback) {
        Context context2 = context;
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        boolean z = false;
        U9.a(context2);
        HashSet hashSet = new HashSet();
        HashMap hashMap = new HashMap();
        // Count configurations per "format#adUnitId" key to detect duplicates
        for (PreloadConfiguration next : list) {
            String format = String.valueOf(next.getAdFormat());
            String adUnitId = next.getAdUnitId();
            String str = new StringBuilder(format.length() + 1 + String.valueOf(adUnitId).length()).append(format).append("#").append(adUnitId).toString();
            Object count = 0;
            Kw defaults = PreloadConfigurationParcel.DEFAULTS;
            if (hashMap.containsKey(str)) {
                count = hashMap.get(str);
            }
            hashMap.put(str, Integer.valueOf(((Integer) count).intValue() + 1));
        }
        Iterator it = hashMap.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (((Integer) ((Map.Entry) it.next()).getValue()).intValue() > 1) {
                hashSet.add("Preload configurations include duplicated ad unit IDs and ad format combinations");
                z = true;
                break;
            }
        }
        HashMap hashMap2 = new HashMap();
        // Unsupported formats are excluded from the per-format counts, so they are never checked
        // against the size limits below.
        for (PreloadConfiguration next2 : list) {
            AdFormat format = next2.getAdFormat();
            if (!MobileAdsManager.SUPPORTED_FORMATS.contains(next2.getAdFormat())) {
                hashSet.add("PreloadConfiguration ad format is not supported:" + String.valueOf(next2.getAdFormat()));
                z = true;
            } else {
                Object count = 0;
                Kw defaults = PreloadConfigurationParcel.DEFAULTS;
                if (hashMap2.containsKey(format)) {
                    count = hashMap2.get(format);
                }
                hashMap2.put(format, Integer.valueOf(((Integer) count).intValue() + 1));
                // Valid buffer sizes are 0 to 15 inclusive.
                if (next2.getBufferSize() > 15) {
                    hashSet.add(String.format(Locale.US, "Preload configurations' buffer size exceeds the maximum limit %d for %s", new Object[]{15, format.name()}));
                    z = true;
                }
                if (next2.getBufferSize() < 0) {
                    hashSet.add(String.format(Locale.US, "Preload configurations' buffer size less than %d for %s", new Object[]{0, format.name()}));
                    z = true;
                }
            }
        }
        // Maximum number of preload configurations allowed per ad format
        EnumMap enumMap = new EnumMap(AdFormat.class);
        enumMap.put(AdFormat.APP_OPEN_AD, (Integer) PreloadLimits.DEFAULT.flagStore.read(U9.v5));
        enumMap.put(AdFormat.INTERSTITIAL, (Integer) PreloadLimits.DEFAULT.flagStore.read(U9.t5));
        enumMap.put(AdFormat.REWARDED, (Integer) PreloadLimits.DEFAULT.flagStore.read(U9.u5));
        // Compares the number of configurations per format with that format's limit; a limit of 3
        // with 4 interstitial configurations produces an error.
        for (Map.Entry next3 : (Set<Map.Entry>) hashMap2.entrySet()) {
            AdFormat adFormat = (AdFormat) next3.getKey();
            int intValue = ((Integer) next3.getValue()).intValue();
            Object limit = 0;
            Kw defaults = PreloadConfigurationParcel.DEFAULTS;
            if (enumMap.containsKey(adFormat)) {
                limit = enumMap.get(adFormat);
            }
            Integer num = (Integer) limit;
            if (intValue > num.intValue()) {
                hashSet.add(String.format(Locale.US, "Preload configurations' size exceeds the maximum limit %d for %s", new Object[]{num, adFormat.name()}));
                z = true;
            }
        }
        Status status;
        // Messages are collected in a HashSet, so repeated errors appear once and the joined order
        // is not fixed.
        if (z) {
            StringBuilder builder = new StringBuilder();
            Iterator errorIterator = hashSet.iterator();
            while (errorIterator.hasNext()) {
                builder.append((String) errorIterator.next());
                if (errorIterator.hasNext()) {
                    builder.append(", ");
                }
            }
            String errors = builder.toString();
            Logger.error(errors);
            // Status code 13 carries every collected message joined with ", ".
            status = new Status(13, errors, null);
        } else {
            status = Status.RESULT_SUCCESS;
        }
        String str2 = status.getStatusMessage();
        // Fails with the joined error message when the status code is positive, so preloading only
        // starts when every check passed; an empty string stands in for a null message.
        Preconditions.checkArgument(status.getStatusCode() <= 0, str2 == null ? "" : str2);
        // Preload requests are serialized on the preload lock, separate from the main lock.
        synchronized (mobileAdsManager.preloadServiceLock) {
            ArrayList arrayList = new ArrayList();
            for (PreloadConfiguration parcel : list) {
                arrayList.add(PreloadConfigurationParcel.toParcel(context2, parcel));
            }
            try {
                PreloadService.get(context).preload(arrayList, new DescriptorWrapper("com.google.android.gms.ads.internal.client.IAdPreloadCallback"));
            } catch (RemoteException e) {
                Logger.error("Unable to start preload.", e);
            }
        }
    }

    /**
     * Preload state is cleared under the preload lock before the service is torn down under the
     * main lock.
     */
    private static void stop() {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        synchronized (mobileAdsManager.preloadLock) {
            mobileAdsManager.preloadActive = false;
            mobileAdsManager.preloadRequested = false;
            mobileAdsManager.preloadConfigurations.clear();
        }
        synchronized (mobileAdsManager.lock) {
            // A RemoteException while stopping is only logged; the service and handlers are still
            // released.
            try {
                if (mobileAdsManager.service != null) {
                    mobileAdsManager.service.stop();
                }
            } catch (RemoteException e) {
                Logger.error("Unable to stop the SDK.", e);
            }
            // Clearing the service makes later calls through it skip their work until it is set up
            // again.
            mobileAdsManager.service = null;
            ServiceHandle primary = mobileAdsManager.primaryHandler;
            if (primary != null) {
                primary.o();
                mobileAdsManager.primaryHandler = null;
            }
            ServiceHandle secondary = mobileAdsManager.secondaryHandler;
            if (secondary != null) {
                secondary.o();
                mobileAdsManager.secondaryHandler = null;
            }
            ServiceHandle tertiary = mobileAdsManager.tertiaryHandler;
            if (tertiary != null) {
                tertiary.o();
                mobileAdsManager.tertiaryHandler = null;
            }
        }
    }
}
