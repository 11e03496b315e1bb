/*
 * Static front over the MobileAdsManager singleton. Each call fetches the shared instance, and
 * many take its lock, read the remote AdsService and forward one request to it, logging any
 * RemoteException instead of throwing it. Several calls require initialize() to have set the
 * service and fail with IllegalStateException otherwise; others just skip the remote call when it
 * is absent. Web view and custom tab registration go through a QueryInfoGenerator found from a
 * context and must run on the main thread. startPreload checks a list of preload configurations
 * against several rules before sending it to the preload service, and stop resets preload state
 * and releases the service and its handles.
 */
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
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.AdsFlags;
import com.google.android.gms.internal.ads.PreloadDefaults;
import com.google.android.gms.internal.ads.QueryInfoGenerator;
import com.google.android.gms.internal.ads.QueryInfoGeneratorFinder;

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

    /**
     * Both overloads hand the work to the manager; this one passes no completion listener.
     */
    public static void initialize(Context context) {
        MobileAdsManager.getInstance().initialize(context, null);
    }

    public static void initialize(Context context, OnInitializationCompleteListener onInitializationCompleteListener) {
        MobileAdsManager.getInstance().initialize(context, onInitializationCompleteListener);
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private MobileAds() {
    }

    /**
     * Unlike the methods guarded by checkState, this does not throw when initialize() has not run.
     * It passes the context to ensureInitialized and then skips the remote call if the service is
     * still null.
     */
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

    /**
     * Private. It throws IllegalStateException before initialize(); after that, a null answer from
     * the service and a RemoteException both produce an empty string.
     */
    private static String getInternalVersion() {
        String version;
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        synchronized (mobileAdsManager.lock) {
            Preconditions.checkState(mobileAdsManager.service != null, "MobileAds.initialize() must be called prior to getting version string.");
            AdsService adsService = mobileAdsManager.service;
            if (adsService == null) {
                return "";
            }
            try {
                version = adsService.getInternalVersion();
                if (version == null) {
                    version = "";
                    return version;
                }
            } catch (RemoteException e) {
                Logger.error("Unable to get internal version.", e);
                version = "";
            }
            return version;
        }
    }

    /**
     * Returns the object last stored by setRequestConfiguration, read without taking the lock.
     */
    public static RequestConfiguration getRequestConfiguration() {
        return MobileAdsManager.getInstance().requestConfiguration;
    }

    public static VersionInfo getVersion() {
        MobileAdsManager.getInstance();
        // The string is split on a literal dot, since the regex escape stops the dot from matching
        // any character. "25.1.0" gives three parts and VersionInfo(25, 1, 0); a different part
        // count or a non-numeric part gives 0.0.0.
        String[] split = TextUtils.split("25.1.0", "\\.");
        if (split.length != 3) {
            return new VersionInfo(0, 0, 0);
        }
        try {
            return new VersionInfo(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
        } catch (NumberFormatException e) {
            return new VersionInfo(0, 0, 0);
        }
    }

    /**
     * The listener is called, with null, only when the remote call throws. On success, or when the
     * service is still null, it is never invoked here.
     */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener adInspectorListener) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        synchronized (mobileAdsManager.lock) {
            mobileAdsManager.ensureInitialized(context);
            AdsService adsService = mobileAdsManager.service;
            if (adsService != null) {
                try {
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

    /**
     * Requires initialize() to have set the service; a failure of the remote call is only logged
     * and not reported to the caller.
     */
    public static void openDebugMenu(Context context, String adUnitId) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        synchronized (mobileAdsManager.lock) {
            Preconditions.checkState(mobileAdsManager.service != null, "MobileAds.initialize() must be called prior to opening debug menu.");
            AdsService adsService = mobileAdsManager.service;
            if (adsService != null) {
                try {
                    adsService.openDebugMenu(ObjectWrapper.wrap(context), adUnitId);
                } catch (RemoteException e) {
                    Logger.error("Unable to open debug menu.", e);
                }
            }
        }
    }

    /**
     * Returns true only when the remote call completes; a RemoteException falls through to false.
     * Before initialize(), checkState throws instead of returning false.
     */
    public static boolean putPublisherFirstPartyIdEnabled(boolean enabled) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        synchronized (mobileAdsManager.lock) {
            Preconditions.checkState(mobileAdsManager.service != null, "MobileAds.initialize() must be called prior to enable/disable the publisher first-party ID.");
            AdsService adsService = mobileAdsManager.service;
            if (adsService != null) {
                try {
                    adsService.setFirstPartyIdEnabled(enabled);
                    return true;
                } catch (RemoteException e) {
                    Logger.error("Unable to " + (enabled ? "enable" : "disable") + " the publisher first-party ID.", e);
                }
            }
        }
        return false;
    }

    /**
     * Needs no prior initialize(). It must run on the main thread and returns null when no
     * generator is found for the context, or when registration fails with RemoteException or
     * IllegalArgumentException.
     */
    public static CustomTabsSession registerCustomTabsSession(Context context, CustomTabsClient customTabsClient, String origin, CustomTabsCallback customTabsCallback) {
        MobileAdsManager.getInstance();
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        QueryInfoGenerator generator = QueryInfoGeneratorFinder.find(context);
        if (generator == null) {
            Logger.error("Internal error, query info generator is null.");
            return null;
        }
        try {
            // Arguments are wrapped for the generator call, and the wrapped result is unwrapped
            // and cast back to a CustomTabsSession.
            return (CustomTabsSession) ObjectWrapper.unwrap(generator.registerCustomTabsSession(ObjectWrapper.wrap(context), ObjectWrapper.wrap(customTabsClient), origin, ObjectWrapper.wrap(customTabsCallback)));
        } catch (RemoteException | IllegalArgumentException e) {
            Logger.error("Unable to register custom tabs session. Error: ", e);
            return null;
        }
    }

    /**
     * There is no initialize() check: if the service is not set yet, the registration is dropped
     * without any log.
     */
    public static void registerRtbAdapter(Class<? extends RtbAdapter> adapterClass) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        synchronized (mobileAdsManager.lock) {
            AdsService adsService = mobileAdsManager.service;
            if (adsService != null) {
                try {
                    adsService.registerRtbAdapter(adapterClass.getCanonicalName());
                } catch (RemoteException e) {
                    Logger.error("Unable to register RtbAdapter", e);
                }
            }
        }
    }

    /**
     * The main-thread check runs before the null check, so a null web view passed from another
     * thread fails the thread check first. On the main thread, a null web view is only logged.
     */
    public static void registerWebView(WebView webView) {
        MobileAdsManager.getInstance();
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        if (webView == null) {
            Logger.error("The webview to be registered cannot be null.");
            return;
        }
        // The generator is looked up from the web view's own context, so no separate context
        // argument is needed.
        QueryInfoGenerator generator = QueryInfoGeneratorFinder.find(webView.getContext());
        if (generator == null) {
            Logger.error("Internal error, query info generator is null.");
            return;
        }
        try {
            generator.registerWebView(ObjectWrapper.wrap(webView));
        } catch (RemoteException e) {
            Logger.error("", e);
        }
    }

    /**
     * Requires initialize(); failures are logged and not returned to the caller.
     */
    public static void setAppMuted(boolean muted) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        synchronized (mobileAdsManager.lock) {
            Preconditions.checkState(mobileAdsManager.service != null, "MobileAds.initialize() must be called prior to setting app muted state.");
            AdsService adsService = mobileAdsManager.service;
            if (adsService != null) {
                try {
                    adsService.setAppMuted(muted);
                } catch (RemoteException e) {
                    Logger.error("Unable to set app mute state.", e);
                }
            }
        }
    }

    public static void setAppVolume(float volume) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        // Checked before the lock and before the initialize() check. For example, 1.5 or -0.1
        // throws IllegalArgumentException even when the service is not set, while 0 and 1 are
        // accepted.
        Preconditions.checkArgument(volume >= 0.0f && volume <= 1.0f, "The app volume must be a value between 0 and 1 inclusive.");
        synchronized (mobileAdsManager.lock) {
            Preconditions.checkState(mobileAdsManager.service != null, "MobileAds.initialize() must be called prior to setting the app volume.");
            AdsService adsService = mobileAdsManager.service;
            if (adsService != null) {
                try {
                    adsService.setAppVolume(volume);
                } catch (RemoteException e) {
                    Logger.error("Unable to set app volume.", e);
                }
            }
        }
    }

    /**
     * Private; it follows the same rule as the setters above: throw before initialize(), and only
     * log a remote failure.
     */
    private static void setPlugin(String plugin) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        synchronized (mobileAdsManager.lock) {
            Preconditions.checkState(mobileAdsManager.service != null, "MobileAds.initialize() must be called prior to setting the plugin.");
            AdsService adsService = mobileAdsManager.service;
            if (adsService != null) {
                try {
                    adsService.setPlugin(plugin);
                } catch (RemoteException e) {
                    Logger.error("Unable to set plugin.", e);
                }
            }
        }
    }

    /**
     * Null throws IllegalArgumentException. The assignment needs no service, so it works before
     * initialize().
     */
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        Preconditions.checkArgument(requestConfiguration != null, "Null passed to setRequestConfiguration.");
        synchronized (mobileAdsManager.lock) {
            mobileAdsManager.requestConfiguration = requestConfiguration;
        }
    }

    /**
     * The whole list is checked first and every problem is collected. If any rule fails, one
     * IllegalArgumentException carries all messages and nothing is sent. The rules are: no
     * repeated format and ad unit pair, only supported formats, buffer sizes from 0 to 15, and no
     * more configurations per format than a limit read from flags.
     */
    @Deprecated
    public static void startPreload(Context context, List<PreloadConfiguration> list, PreloadCallback preloadCallback) {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        boolean hasErrors = false;
        // Loaded here, before the per-format limits are read from the flag store further down.
        AdsFlags.load(context);
        // A set, so a message added for several configurations appears once; the set's iteration
        // order decides the order of the joined text.
        HashSet errorMessages = new HashSet();
        HashMap countsByKey = new HashMap();
        // Count configurations per "format#adUnitId" key to detect duplicates
        for (PreloadConfiguration configuration : list) {
            String format = String.valueOf(configuration.getAdFormat());
            String adUnitId = configuration.getAdUnitId();
            // For example, format INTERSTITIAL with ad unit id abc gives the key INTERSTITIAL#abc;
            // a null id is appended as the text null.
            String key = new StringBuilder(format.length() + 1 + String.valueOf(adUnitId).length()).append(format).append("#").append(adUnitId).toString();
            Object count = 0;
            PreloadDefaults defaults = PreloadConfigurationParcel.DEFAULTS;
            if (countsByKey.containsKey(key)) {
                count = countsByKey.get(key);
            }
            // The first sighting of a key stores 1, and each repeat adds one, so any value above 1
            // marks a duplicate.
            countsByKey.put(key, Integer.valueOf(((Integer) count).intValue() + 1));
        }
        Iterator it = countsByKey.entrySet().iterator();
        // Stops at the first key counted more than once, since one message covers all duplicates.
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (((Integer) ((Map.Entry) it.next()).getValue()).intValue() > 1) {
                errorMessages.add("Preload configurations include duplicated ad unit IDs and ad format combinations");
                hasErrors = true;
                break;
            }
        }
        HashMap countsByFormat = new HashMap();
        for (PreloadConfiguration configuration : list) {
            AdFormat format = configuration.getAdFormat();
            // An unsupported format gets an error and is left out of the per-format counts, so its
            // buffer size and count limit are not checked.
            if (!MobileAdsManager.SUPPORTED_FORMATS.contains(configuration.getAdFormat())) {
                errorMessages.add("PreloadConfiguration ad format is not supported:" + String.valueOf(configuration.getAdFormat()));
                hasErrors = true;
            } else {
                Object count = 0;
                PreloadDefaults defaults = PreloadConfigurationParcel.DEFAULTS;
                if (countsByFormat.containsKey(format)) {
                    count = countsByFormat.get(format);
                }
                countsByFormat.put(format, Integer.valueOf(((Integer) count).intValue() + 1));
                // Accepted buffer sizes run from 0 to 15 inclusive; for example, 16 and -1 each
                // add an error naming the format.
                if (configuration.getBufferSize() > 15) {
                    errorMessages.add(String.format(Locale.US, "Preload configurations' buffer size exceeds the maximum limit %d for %s", new Object[]{15, format.name()}));
                    hasErrors = true;
                }
                if (configuration.getBufferSize() < 0) {
                    errorMessages.add(String.format(Locale.US, "Preload configurations' buffer size less than %d for %s", new Object[]{0, format.name()}));
                    hasErrors = true;
                }
            }
        }
        // Maximum number of preload configurations allowed per ad format
        EnumMap limits = new EnumMap(AdFormat.class);
        limits.put(AdFormat.APP_OPEN_AD, (Integer) PreloadLimits.DEFAULT.flagStore.read(AdsFlags.APP_OPEN_PRELOAD_LIMIT));
        limits.put(AdFormat.INTERSTITIAL, (Integer) PreloadLimits.DEFAULT.flagStore.read(AdsFlags.INTERSTITIAL_PRELOAD_LIMIT));
        limits.put(AdFormat.REWARDED, (Integer) PreloadLimits.DEFAULT.flagStore.read(AdsFlags.REWARDED_PRELOAD_LIMIT));
        for (Map.Entry entry : (Set<Map.Entry>) countsByFormat.entrySet()) {
            AdFormat adFormat = (AdFormat) entry.getKey();
            int count = ((Integer) entry.getValue()).intValue();
            // A counted format with no entry in limits gets a limit of 0, so even one
            // configuration of it is reported. Example: a limit of 2 for REWARDED with three
            // REWARDED configurations gives 3 > 2 and an error.
            Object limit = 0;
            PreloadDefaults defaults = PreloadConfigurationParcel.DEFAULTS;
            if (limits.containsKey(adFormat)) {
                limit = limits.get(adFormat);
            }
            Integer maxCount = (Integer) limit;
            if (count > maxCount.intValue()) {
                errorMessages.add(String.format(Locale.US, "Preload configurations' size exceeds the maximum limit %d for %s", new Object[]{maxCount, adFormat.name()}));
                hasErrors = true;
            }
        }
        Status status;
        if (hasErrors) {
            // Messages are joined with a comma and space; the same text is logged and becomes the
            // status message.
            StringBuilder builder = new StringBuilder();
            Iterator errorIterator = errorMessages.iterator();
            while (errorIterator.hasNext()) {
                builder.append((String) errorIterator.next());
                if (errorIterator.hasNext()) {
                    builder.append(", ");
                }
            }
            String errors = builder.toString();
            Logger.error(errors);
            status = new Status(13, errors, null);
        } else {
            status = Status.RESULT_SUCCESS;
        }
        String message = status.getStatusMessage();
        // A code not above zero passes. The error status built above has the positive code 13, so
        // this throws IllegalArgumentException with the joined messages before any configuration
        // is converted.
        Preconditions.checkArgument(status.getStatusCode() <= 0, message == null ? "" : message);
        // Uses preloadServiceLock rather than the main lock, so this step does not hold the lock
        // used by the other service calls.
        synchronized (mobileAdsManager.preloadServiceLock) {
            ArrayList parcels = new ArrayList();
            for (PreloadConfiguration configuration : list) {
                // Each configuration is converted with the context into a parcel, keeping list
                // order.
                parcels.add(PreloadConfigurationParcel.toParcel(context, configuration));
            }
            try {
                // A RemoteException is only logged; the caller gets no signal that the preload did
                // not start.
                PreloadService.get(context).preload(parcels, new DescriptorWrapper("com.google.android.gms.ads.internal.client.IAdPreloadCallback"));
            } catch (RemoteException e) {
                Logger.error("Unable to start preload.", e);
            }
        }
    }

    /**
     * Private teardown in two steps. First, preload flags and stored configurations are reset
     * under preloadLock. Then, under the main lock, the service is stopped and dropped and each
     * handle is released. The two locks are taken one after the other and never nested.
     */
    private static void stop() {
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        synchronized (mobileAdsManager.preloadLock) {
            mobileAdsManager.preloadActive = false;
            mobileAdsManager.preloadRequested = false;
            mobileAdsManager.preloadConfigurations.clear();
        }
        synchronized (mobileAdsManager.lock) {
            try {
                if (mobileAdsManager.service != null) {
                    mobileAdsManager.service.stop();
                }
            } catch (RemoteException e) {
                Logger.error("Unable to stop the SDK.", e);
            }
            // Cleared even when stop() threw, so the later guarded calls fail their initialize()
            // check until the service is set again.
            mobileAdsManager.service = null;
            ServiceHandle primary = mobileAdsManager.primaryHandler;
            // Each handle is released and then nulled, so a second call to stop skips handles that
            // are already gone.
            if (primary != null) {
                primary.release();
                mobileAdsManager.primaryHandler = null;
            }
            ServiceHandle secondary = mobileAdsManager.secondaryHandler;
            if (secondary != null) {
                secondary.release();
                mobileAdsManager.secondaryHandler = null;
            }
            ServiceHandle tertiary = mobileAdsManager.tertiaryHandler;
            if (tertiary != null) {
                tertiary.release();
                mobileAdsManager.tertiaryHandler = null;
            }
        }
    }
}
