/*
 * Runs one of several background jobs on an AsyncTask, chosen by `kind`, each working on the
 * object held in `target`. Kind 0 builds a page URL off the UI thread and loads it into the
 * action's WebView. Kinds 1 and 2 reload the shared main categories and primary channel list for
 * the selected tab country, then refresh a channel list or country channels fragment; kind 3 only
 * keeps the user account alive. Kind 4, and any other kind, runs splash startup (network check,
 * country list, remote config, ads, drawables, theme, tracker, account), reports stages through
 * publishProgress, and ends by showing a configured message dialog or opening the next screen.
 * Jobs share results through static state in ChannelUtils, ChannelSets and AppConfig; only kind 0
 * uses the return value of doInBackground.
 */
package app.ui;

import app.ads.SearchAdRequest;
import compare.ItemComparator;
import catalog.CategoryGroup;
import app.tracking.AnalyticsManager;
import app.tracking.AnalyticsTracker;
import app.tracking.TrackerConfig;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.ads.SearchAdsFlag;
import com.squareup.picasso.Picasso;
import com.tv.watchat.AppConfig;
import com.tv.watchat.AdsInitListener;
import com.tv.watchat.ChannelCategory;
import com.tv.watchat.ChannelListFragment;
import com.tv.watchat.CountryChannelsFragment;
import com.tv.watchat.ChannelNameComparator;
import com.tv.watchat.ChannelSets;
import com.tv.watchat.ChannelUtils;
import com.tv.watchat.CountryItem;
import com.tv.watchat.MessageDialog;
import com.tv.watchat.R;
import com.tv.watchat.ShowChannel;
import com.tv.watchat.ShowChannelsList;
import com.tv.watchat.ShowSplashScreen;
import com.tv.watchat.UnityAdsInitListener;
import com.tv.watchat.UserAccount;
import com.tv.watchat.WatchApp;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

// AsyncTask used for several background jobs; the job is selected by `kind` and
// `target` holds the object it works on (an ItemClickAction, ChannelListFragment,
// CountryChannelsFragment, ShowChannelsList or ShowSplashScreen depending on `kind`).
public final class BackgroundTask extends AsyncTask {
    /**
     * Chosen once in the constructor; every callback branches on it, and values other than 0 to 3
     * fall into the splash branches of doInBackground and onPostExecute.
     */
    public final int kind;
    /**
     * Cast to the type the job expects at each use, so a target that does not match `kind` fails
     * with a ClassCastException at the first cast.
     */
    public final Object target;

    /**
     * Runs on the UI thread before doInBackground; the progress views shown here for kinds 1 and 2
     * are hidden again in onPostExecute.
     */
    @Override
    public void onPreExecute() {
        if (kind != 1) {
            if (kind == 2) {
                CountryChannelsFragment fragment = (CountryChannelsFragment) this.target;
                // Records which country the load started for; the cast assumes the tab group's
                // selection is a CountryItem.
                fragment.loadedCountry = (CountryItem) ChannelUtils.tabCategories.selected;
                fragment.loadingIcon.setVisibility(View.VISIBLE);
            } else if (kind == 3 || kind == 4) {
                return; // nothing to set up
            } else {
                super.onPreExecute();
            }
        } else {
            ChannelListFragment fragment = (ChannelListFragment) this.target;
            fragment.progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the splash job calls publishProgress, so kinds 1 to 3 just take the values and return
     * without touching the UI.
     */
    @Override
    public void onProgressUpdate(Object[] values) {
        if (kind == 1) {
            Void[] progress = (Void[]) values;
            return;
        }
        if (kind == 2) {
            Void[] progress = (Void[]) values;
            return;
        }
        if (kind == 3) {
            Void[] progress = (Void[]) values;
            return;
        }
        if (kind == 4) {
            String[] text = (String[]) values;
            ShowSplashScreen activity = (ShowSplashScreen) this.target;
            activity.titleText.setText(text[0]);
            // This string is published right after the remote config fetch, so the icon load and
            // logo fade wait for config. iconOn serves as both placeholder and error image, and
            // the logo fades in over 1000 ms only when pro level is above 0.
            if (text[0].equals(activity.getString(R.string.splash_config_loaded))) {
                Picasso.get()
                        .load(ChannelUtils.getDefaultImageUri(activity))
                        .placeholder(ChannelUtils.iconOn)
                        .error(ChannelUtils.iconOn)
                        .into(activity.iconImage);
                if (ChannelUtils.settings.getProLevel() > 0) {
                    activity.logoImage.setAlpha(0f);
                    activity.logoImage.setVisibility(View.VISIBLE);
                    activity.logoImage.animate()
                            .translationY(0.0f)
                            .alpha(1.0f)
                            .setDuration(1000L)
                            .setListener(new com.google.android.material.timepicker.ShowAnimationListener(5));
                }
                // The status line changes only when a language code is set; an empty code leaves
                // its previous text.
                if (!AppConfig.languageCode.equals("")) {
                    activity.statusText.setText(AppConfig.languageCode);
                }
            }
        } else {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Receives doInBackground's return value on the UI thread; only kind 0 reads it, the other
     * jobs read the static state the background step filled.
     */
    @Override
    public void onPostExecute(Object result) {
        String data;
        switch (this.kind) {
            case 0: {
                data = (String) result;
                WebView webView = ((ItemClickAction) this.target).webView;
                // A null URL or a WebView that is gone leaves the page unchanged.
                if (data == null || webView == null) {
                    return;
                }
                webView.loadUrl(data);
                return;
            }
            case 1: {
                ChannelListFragment fragment = (ChannelListFragment) this.target;
                try {
                    // A finishing activity gets no UI update. If the fragment is detached,
                    // getActivity() returns null and the resulting exception is caught by the
                    // outer catch, which also skips hiding the progress layout.
                    if (fragment.getActivity().isFinishing()) {
                        return;
                    }
                    ((ChannelCategory) ChannelUtils.mainCategories.selected).channelsCount =
                            ChannelSets.primaryList.items.size();
                    // Before this try, the selected main category's count was set from the list
                    // loaded in the background. This inner try keeps a failure in recycler setup
                    // or list display from skipping the progress-layout hide below.
                    try {
                        fragment.setupRecyclers();
                        if (fragment.getActivity() instanceof ShowChannel) {
                            ((ShowChannel) fragment.getActivity()).loadFlagIcon();
                        }
                        fragment.showList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after the inner try whether or not setup threw, so the spinner shown
                    // in onPreExecute goes away.
                    fragment.progressLayout.setVisibility(View.GONE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 2: {
                data = (String) result;
                CountryChannelsFragment fragment = (CountryChannelsFragment) this.target;
                // When the fragment is detached or its activity is finishing, the method returns
                // without updating any view, including loadingIcon.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    try {
                        ((ChannelCategory) ChannelUtils.mainCategories.selected).channelsCount =
                                ChannelSets.primaryList.items.size();
                        fragment.loadChannels();
                        CategoryGroup tabs = ChannelUtils.tabCategories;
                        // Flag and country name are filled only when the tab group has a
                        // selection, and the cast assumes that selection is a CountryItem.
                        if (!tabs.isUnset()) {
                            CountryItem item = (CountryItem) tabs.selected;
                            fragment.flag.setImageDrawable(item.loadFlag(fragment.requireContext()));
                            fragment.countryName.setText(item.countryName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Filtering has its own try so it still runs when loading or header setup
                    // failed, and loadingIcon is hidden after both.
                    try {
                        fragment.filterChannels();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fragment.loadingIcon.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            // Keep-alive has no UI to update.
            case 3:
                return;
            // Splash job: kind 4 and any kind not handled above.
            default: {
                data = (String) result;
                // With beta enabled the splash just closes, with no dialog and no next activity
                // started.
                if (AppConfig.betaEnabled) {
                    ((ShowSplashScreen) this.target).finish();
                    return;
                }
                String notice = AppConfig.adNetwork;
                if (!notice.equals("")) {
                    // The split uses a character class so the bar is literal. "Hello|go" gives
                    // message "Hello" and link "go"; "Hello" or "a|b|c" gives an empty link
                    // because the length is not exactly 2.
                    String[] config = notice.split("[|]");
                    String message = config[0];
                    String link = config.length == 2 ? config[1] : "";
                    C.DeferredAction msgCb =
                            new C.DeferredAction(this, link, 25, false);
                    // dialog showing the configured message
                    MessageDialog msgDlg = new MessageDialog(
                            (ShowSplashScreen) this.target);
                    msgDlg.message = message;
                    // The dialog offers only its confirm action, since the cancel button is hidden
                    // and no cancel action is set; the splash is not finished in this branch.
                    msgDlg.confirmAction = msgCb;
                    msgDlg.cancelAction = null;
                    msgDlg.hideCancel = true;
                    // ColorDrawable(0) is fully transparent, so only the dialog's own layout
                    // shows.
                    msgDlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    // A failure to show is printed and the method returns, so the splash stays
                    // open with no next screen started.
                    try {
                        msgDlg.show();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                ShowSplashScreen activity = (ShowSplashScreen) this.target;
                // When a ShowChannel screen is already running, CLEAR_TOP brings it back and
                // clears activities above it instead of opening the channel list; either way the
                // splash finishes.
                if (ShowChannel.isRunning) {
                    activity.startActivity((new Intent(activity, ShowChannel.class))
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    activity.finish();
                    return;
                }
                activity.startActivity((new Intent(activity, ShowChannelsList.class))
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
                return;
            }
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        // jobs 0 and 3 are started with Void parameters, the others with String parameters
        if (this.kind == 0 || this.kind == 3) {
            return doInBackground((Void[]) params);
        }
        // Kinds 1, 2, 4 and any others go to the String overload, where the splash branch
        // publishes String progress.
        return doInBackground((String[]) params);
    }

    /**
     * Void overload, used for kinds 0 and 3.
     */
    private String doInBackground(Void[] voids) {
        if (this.kind == 3) {
            // Kind 3 returns null, and onPostExecute does nothing for it.
            UserAccount.keepAlive((ShowChannelsList) this.target);
            return null;
        }
        // builds the page URL: base URL followed by the request parameters as fragment
        ItemClickAction action = (ItemClickAction) this.target;
        Uri.Builder builder = new Uri.Builder();
        // appendEncodedPath adds the configured path without re-encoding it.
        builder.scheme("https://").appendEncodedPath((String) SearchAdsFlag.SEARCH_PAGE_PATH.get());
        SearchAdRequest request = action.searchRequest;
        String query = (String) request.query;
        // The query parameter is optional, while pubId and mappver are always appended after it.
        if (query != null) {
            builder.appendQueryParameter("query", query);
        }
        builder.appendQueryParameter("pubId", (String) request.publisherId);
        builder.appendQueryParameter("mappver", (String) request.appVersion);
        // TreeMap iterates keys in ascending order, so extras {b=2, a=1} come out as "&a=1&b=2"
        // after the fixed parameters.
        TreeMap extras = (TreeMap) request.extras;
        for (String key : (Set<String>) extras.keySet()) {
            builder.appendQueryParameter(key, (String) extras.get(key));
        }
        Uri uri = builder.build();
        String baseUrl = action.getBaseUrl();
        String encodedQuery = uri.getEncodedQuery();
        // Only the encoded query is kept: base "B" with query "news" and pubId "p1" gives
        // "B#query=news&pubId=p1&mappver=…".
        return baseUrl + "#" + encodedQuery;
    }

    /**
     * String overload; the passed strings are not read, and each branch returns an empty string.
     */
    private String doInBackground(String[] data) {
        switch (this.kind) {
            case 1: {
                ChannelListFragment fragment = (ChannelListFragment) this.target;
                String result = "";
                try {
                    // Resets and reloads the shared main categories, sorts them with
                    // ChannelNameComparator, then clears and reloads the primary list for the
                    // tab's country code. onPostExecute reads both, and any exception only prints,
                    // so it still runs.
                    ChannelUtils.mainCategories.reset();
                    ChannelUtils.mainCategories.load(fragment.requireContext());
                    Collections.sort(
                            ChannelUtils.mainCategories.categories,
                            new ChannelNameComparator(ChannelUtils.mainCategories));
                    ChannelSets.primaryList.clearItems();
                    ChannelSets.primaryList.loadList(
                            fragment.requireContext(),
                            ChannelUtils.tabCategories.getCountryCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
            // Same loading steps as kind 1; only the target type and the UI work in onPostExecute
            // differ.
            case 2: {
                CountryChannelsFragment fragment = (CountryChannelsFragment) this.target;
                String result = "";
                try {
                    ChannelUtils.mainCategories.reset();
                    ChannelUtils.mainCategories.load(fragment.requireContext());
                    Collections.sort(
                            ChannelUtils.mainCategories.categories,
                            new ChannelNameComparator(ChannelUtils.mainCategories));
                    ChannelSets.primaryList.clearItems();
                    ChannelSets.primaryList.loadList(
                            fragment.requireContext(),
                            ChannelUtils.tabCategories.getCountryCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
            default: {
                String result = "";
                ConnectivityManager connMgr = (ConnectivityManager)
                        ((ShowSplashScreen) this.target).getSystemService(Context.CONNECTIVITY_SERVICE);
                // Without an active connected network, it publishes the no-network message and
                // returns at once. onPostExecute does not check the result, so its splash branch
                // still runs.
                if (connMgr.getActiveNetworkInfo() == null ||
                        !connMgr.getActiveNetworkInfo().isConnectedOrConnecting()) {
                    publishProgress(new String[]{((ShowSplashScreen) this.target).getString(R.string.no_network)});
                    return result;
                }
                publishProgress(new String[]{((ShowSplashScreen) this.target).getString(R.string.splash_loading)});
                CategoryGroup allCountries = ChannelUtils.listCategories;
                ArrayList<CountryItem> countries = allCountries.countries;
                // `countries` and `allCountries.countries` are the same list, cleared and refilled
                // with one CountryItem per ISO country code.
                countries.clear();
                String[] isoCountryCodes = Locale.getISOCountries();
                for (String item : isoCountryCodes) {
                    CountryItem countryItem = CountryItem.fromCode(item);
                    allCountries.countries.add(countryItem);
                    // The first code that matches the device locale's country becomes the
                    // selection, and only when nothing was selected before. A locale of en_US
                    // selects the "US" entry.
                    if ((CountryItem) allCountries.selected == null
                            && item.equals(((ShowSplashScreen) this.target).getResources().getConfiguration().locale.getCountry())) {
                        allCountries.selected = allCountries.findCountry(item);
                    }
                }
                Collections.sort(countries, new ItemComparator(8));
                try {
                    // A failed fetch only prints; the job goes on with whatever AppConfig values
                    // exist, and the config-loaded message is still published.
                    AppConfig.fetchRemoteConfig(
                            (ShowSplashScreen) this.target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                publishProgress(new String[]{((ShowSplashScreen) this.target).getString(R.string.splash_config_loaded)});
                try {
                    ChannelUtils.tabCategories.loadCountries(
                            (ShowSplashScreen) this.target,
                            AppConfig.userAgent,
                            AppConfig.platformName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ad networks are initialized here only for free users and only when a default
                // network is configured; the name is compared ignoring case.
                if (ChannelUtils.settings.getProLevel() == 0 &&
                        !"".equals(AppConfig.defaultAdNetwork)) {
                    if (AppConfig.defaultAdNetwork.equalsIgnoreCase("unity")) {
                        String unityKey = ((ShowSplashScreen) this.target).getString(R.string.unity_game_id);
                        UnityAds.initialize(
                                ((ShowSplashScreen) this.target).getApplicationContext(),
                                unityKey,
                                false,
                                new UnityAdsInitListener());
                    }
                    if (AppConfig.defaultAdNetwork.equalsIgnoreCase("admob")) {
                        String admobKey = ((ShowSplashScreen) this.target).getString(R.string.admob_app_open_unit_id);
                        // AdMob is initialized only when the app has not already marked itself
                        // loaded, using the app instance and the app-open unit id string.
                        if (!WatchApp.loaded) {
                            MobileAds.initialize(
                                    WatchApp.instance,
                                    new AdsInitListener(admobKey));
                        }
                    }
                }
                // Each non-empty configured string below is loaded as a drawable. For this
                // background image a failure clears both the image and the string, so later code
                // sees no background.
                if (!AppConfig.noticeText.equals("")) {
                    try {
                        ChannelUtils.backgroundImage =
                                ChannelUtils.loadBitmapDrawable(AppConfig.noticeText);
                    } catch (Exception e) {
                        ChannelUtils.backgroundImage = null;
                        AppConfig.noticeText = "";
                        e.printStackTrace();
                    }
                }
                if (!AppConfig.titleText.equals("")) {
                    try {
                        ChannelUtils.iconAlt =
                                ChannelUtils.loadBitmapDrawable(AppConfig.titleText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failed or null load falls back to the bundled default drawable.
                    if (ChannelUtils.iconAlt == null) {
                        ChannelUtils.iconAlt =
                                ((ShowSplashScreen) this.target).getDrawable(R.drawable.ic_default_alt);
                    }
                }
                if (!AppConfig.subtitleText.equals("")) {
                    try {
                        ChannelUtils.spinnerDrawable
                                .setDrawable(ChannelUtils.loadBitmapDrawable(AppConfig.subtitleText));
                        ((ShowSplashScreen) this.target)
                                .progressBar
                                .setIndeterminateDrawable(
                                        ChannelUtils.spinnerDrawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The stored background index is replaced by pollLevel only while it is still -1,
                // and then saved. Stored -1 with pollLevel 3 becomes 3; a stored 2 stays 2.
                if (ChannelUtils.settings.getBackgroundDrawableIndex() ==
                        -1 && AppConfig.pollLevel != ChannelUtils.settings.getBackgroundDrawableIndex()) {
                    ChannelUtils.settings.setBackgroundDrawableIndex(AppConfig.pollLevel);
                    ChannelUtils.saveSettings((ShowSplashScreen) this.target);
                }
                // Applies the background to the splash root layout whenever an index is set,
                // whether stored earlier or just copied.
                if (ChannelUtils.settings.getBackgroundDrawableIndex() != -1) {
                    try {
                        int currTheme = ChannelUtils.settings.getBackgroundDrawableIndex();
                        ChannelUtils.applyThumbnail(
                                ((ShowSplashScreen) this.target).rootLayout,
                                (ShowSplashScreen) this.target,
                                currTheme);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!AppConfig.iconUrl.equals("")) {
                    try {
                        ChannelUtils.iconOff =
                                ChannelUtils.loadBitmapDrawable(AppConfig.iconUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Same fallback as iconAlt, here to the bundled off icon.
                    if (ChannelUtils.iconOff == null) {
                        ChannelUtils.iconOff =
                                ((ShowSplashScreen) this.target).getDrawable(R.drawable.ic_tv_off_default);
                    }
                }
                if (!AppConfig.appStoreId.equals("")) {
                    try {
                        ChannelUtils.iconOn =
                                ChannelUtils.loadBitmapDrawable(AppConfig.appStoreId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // iconOn is also the placeholder used by onProgressUpdate, and here it falls
                    // back to the bundled on icon.
                    if (ChannelUtils.iconOn == null) {
                        ChannelUtils.iconOn =
                                ((ShowSplashScreen) this.target).getDrawable(R.drawable.ic_tv_on_default);
                    }
                }
                // The tracker is built only when the URL string is non-empty and minVersion is not
                // -1.
                if (!AppConfig.headerText.equals("") && AppConfig.minVersion != -1) {
                    String url = AppConfig.headerText;
                    int minVersion = AppConfig.minVersion;
                    Context appContext = WatchApp.appContext;
                    // This label lets the malformed-URL catch leave the whole block with break.
                    tracker:
                    if (appContext != null) {
                        TrackerConfig config = new TrackerConfig();
                        try {
                            // The URL is only validated; a malformed URL throws and ends the
                            // tracker setup, and the job goes on without a tracker.
                            new java.net.URL(url);
                        } catch (java.net.MalformedURLException e) {
                            e.printStackTrace();
                            break tracker;
                        }
                        config.url = url;
                        config.version = minVersion;
                        config.trackerName = "Default Tracker";
                        AnalyticsManager manager =
                                AnalyticsManager.getInstance(appContext);
                        if (config.baseUrl == null) {
                            config.baseUrl = "https://" + manager.context
                                    .getPackageName() + "/";
                        }
                        // Stored in shared static state, where it stays for code outside this
                        // task.
                        ChannelUtils.analyticsTracker = new AnalyticsTracker(manager, config);
                    }
                }
                try {
                    // A positive stored user id logs that user in; zero or negative registers a
                    // new account. Failures of either are only printed.
                    if (ChannelUtils.settings.getUserUid() > 0) {
                        UserAccount.logLogin(ChannelUtils.settings.getUserUid(),
                                (ShowSplashScreen) this.target);
                    } else {
                        UserAccount.register((ShowSplashScreen) this.target);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                }
                try {
                    // A fixed 2000 ms pause after all loading, before onPostExecute runs.
                    Thread.sleep(2000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }
    }

    /**
     * `kind` must match the type of `target` as listed in the overview, or the first cast in a
     * callback fails.
     */
    public BackgroundTask(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind 0; requireNonNull throws on a null action before any field is set.
     */
    public BackgroundTask(ItemClickAction action) {
        super();
        this.kind = 0;
        java.util.Objects.requireNonNull(action);
        this.target = action;
    }

    private void clearState() {
    }

    private void releaseResources() {
    }
}
