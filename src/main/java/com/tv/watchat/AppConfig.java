/*
 * Keeps app-wide settings in static fields that start from defaults and are overwritten by a
 * remote configuration. fetchRemoteConfig posts the package name as JSON to configUrl, reads back
 * a JSON array of objects each holding a param_code and a param_value, and passes each object to
 * applyConfigParam, which maps the integer code onto one field. Flags become true only for the
 * exact text "1", numbers go through Integer.parseInt or Long.parseLong, and code 70 fills the
 * keyword list that containsBlockedKeyword later scans. Fields keep their values for the life of
 * the process, and a later fetch changes only the codes it sends.
 */
package com.tv.watchat;

import android.app.Activity;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppConfig {
    /**
     * Set by code 0; when non-empty, the share action uses it as the subject line in place of a
     * string resource.
     */
    public static String serverToken = "";
    public static String versionName = "";
    /**
     * Set by code 2; when non-empty, it replaces the fallback text that the share message inserts
     * as its second format argument.
     */
    public static String shareText = "";
    /**
     * Stays at this default until code 99 arrives, and then holds the value exactly as sent.
     */
    public static String countryCode = "US";
    public static String languageCode = "";
    public static String platformName = "";
    public static int minVersion = -1;
    public static String appStoreId = "";
    public static String iconUrl = "";
    public static boolean betaEnabled = false;
    public static String termsUrl = "";
    public static String privacyUrl = "";
    public static String supportUrl = "";
    public static String helpUrl = "";
    public static String aboutUrl = "";
    public static String adUnitOne = "";
    public static String adUnitTwo = "";
    public static int retryLimit = 10;
    /**
     * Set by code 21; the channel screen's menu opens the countries tab only while this is true.
     */
    public static boolean gifsEnabled = false;
    public static int cacheMinutes = 60;
    public static String shareSourceTag = "";
    public static long refreshInterval = 0L;
    public static String bannerTag = "";
    public static boolean legacyMode = false;
    public static String styleTag = "";
    public static int progressPercent = 50;
    public static String adNetwork = "";
    public static String promoText = "";
    public static String footerText = "";
    public static String headerText = "";
    public static String noticeText = "";
    public static String titleText = "";
    public static String subtitleText = "";
    public static boolean chatLogsEnabled = false;
    public static boolean mutedEnabled = false;
    public static boolean vipOnly = false;
    /**
     * Set by code 20; gates the menu action that posts the channel to the comments tab.
     */
    public static boolean stickersEnabled = false;
    public static boolean introEnabled = true;
    /**
     * Set by code 47; gates each menu action that opens the channel-set or custom-country tab.
     */
    public static boolean rewardedEnabled = false;
    public static String defaultAdFormat = "BANNER";
    public static String bannerUnitId = "";
    public static String interstitialUnitId = "";
    public static boolean autoPlayEnabled = true;
    public static String placeholderColor = "#FFFFFF";
    public static boolean chatEnabled = false;
    /**
     * Code 71 replaces this only with one of the two accepted names; any other value leaves it as
     * it is.
     */
    public static String defaultAdNetwork = "unity";
    public static boolean darkModeEnabled = false;
    public static boolean premiumEnabled = false;
    /**
     * Set by code 35; gates the menu action that posts the channel to the chat tab.
     */
    public static boolean pollsEnabled = false;
    public static int pollLevel = 1;
    public static String apiBaseUrl = "";
    public static String cdnBaseUrl = "";
    public static String userAgent = "";
    public static String websocketUrl = "";
    public static String fallbackUrl = "";
    /**
     * Codes 44 and 45 store the parsed integer as sent. A non-numeric value throws before the
     * assignment, so the old number is kept.
     */
    public static int connectTimeoutMs = 5000;
    public static int readTimeoutMs = 15000;
    // Read by the screens; codes 74-98 set them, in this order.
    public static String appName = "TV Channels";
    public static String appDescription = "";
    public static String videoAdId = "";
    public static String adTagUrl = "";
    public static String bannerUrl = "";
    public static String fallbackBannerUrl = "";
    public static int fallbackBannerChance = 0;
    public static String tickerMessage = "";
    public static String tickerColor = "#FFFFFF";
    public static String tickerBackground = "";
    public static String tickerLink = "";
    public static String linkUrl = "";
    public static String exitDialogText = "";
    public static String latestVersionName = "";
    public static String updateUrl = "";
    public static boolean compactLayout = false;
    public static boolean exitOnPlaybackFail = false;
    public static boolean pollEnabled = false;
    public static boolean showCountriesTab = true;
    public static boolean showCommentsTab = true;
    public static boolean showChatTab = true;
    public static boolean showChannelSetTab = true;
    public static boolean showPremiumTab = true;
    public static boolean hideCountriesTab = false;
    public static boolean showSubscription = true;
    // Where the remote config is fetched from; the system property points runs and tests elsewhere.
    public static String configUrl = System.getProperty("watchat.config.url", "https://config.app-service.example/getconfig");

    /**
     * Holds the lowercase keywords appended by code 70. It is declared without a type argument,
     * and containsBlockedKeyword casts it to a String list when scanning. Being final fixes the
     * list object, not its contents.
     */
    public static final ArrayList blockedKeywords = new ArrayList<>();

    /**
     * Blocks the calling thread for the whole request because it uses execute(). Android rejects
     * network access on the main thread, so callers must run it in the background. IOException
     * from the call or body, and JSONException from a body that is not a JSON array, leave this
     * method; errors in single entries do not.
     */
    public static void fetchRemoteConfig(Activity activity) throws JSONException, IOException {
        JSONObject json = new JSONObject();
        // The request body is a one-key object holding this app's package name.
        json.put("package_name", activity.getPackageName());

        String fieldsLog = json.toString();
        boolean forceRequest = ChannelUtils.enabled;
        // OkHttp's create(MediaType, String) encodes the JSON text as the body and labels it with
        // the JSON content type in UTF-8.
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), json.toString());

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(configUrl);

        builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
        builder.addHeader("Pragma", "no-cache");
        builder.addHeader("Expires", "0");

        // Without post, the builder defaults to GET and the body would not be sent.
        builder.post(requestBody);

        okhttp3.Request request = builder.build();

        // The body is read whatever the status code, so an error page arrives here as text;
        // string() reads the whole body and closes it.
        String bodyText = network.HttpSender.getClient(activity).newCall(request).execute().body().string();

        // Anything other than a JSON array, such as an object or HTML, makes this constructor
        // throw JSONException before any setting is applied.
        JSONArray entries = new JSONArray(bodyText);

        for (int i = 0; i < entries.length(); i++) {
            // Each entry has its own try, so an entry missing param_code, or carrying "abc" for a
            // numeric code, is skipped while later entries still apply. Entries apply in array
            // order, so when a code repeats the last value wins, except code 70, which appends.
            try {
                JSONObject entry = entries.getJSONObject(i);

                String preview = entry.toString();
                boolean showLogs = ChannelUtils.enabled;

                applyConfigParam(entry);

            } catch (Exception entryError) {
                String errMsg = entryError.getMessage();
                boolean logEnabled = ChannelUtils.enabled;
            }
        }
    }

    /**
     * getInt and getString throw JSONException when a key is missing; the exception leaves this
     * method and fetchRemoteConfig skips just that entry.
     */
    public static void applyConfigParam(JSONObject entry) throws JSONException {
        int code = entry.getInt("param_code");
        String value = entry.getString("param_value");

        boolean debugLabel = ChannelUtils.enabled;

        // Codes with no case change nothing: 3, 4, 8, 25, 31-33, 56, or anything above 99 except
        // 666. Flags are true only for the exact text "1", so "true", "yes" or " 1" all give
        // false.
        switch (code) {
            case 0:
                serverToken = value;
                break;
            case 1:
                versionName = value;
                break;
            case 2:
                shareText = value;
                break;
            case 5:
                languageCode = value;
                break;
            case 6:
                appStoreId = value;
                break;
            case 7:
                iconUrl = value;
                break;
            case 9:
                termsUrl = value;
                break;
            case 10:
                privacyUrl = value;
                break;
            case 11:
                supportUrl = value;
                break;
            case 12:
                helpUrl = value;
                break;
            // parsed but not stored
            case 13:
                value.equals("1");
                break;
            case 14:
                value.equals("1");
                break;
            case 15:
                value.equals("1");
                break;
            case 16:
                value.equals("1");
                break;
            case 17:
                value.equals("1");
                break;
            case 18:
                chatLogsEnabled = value.equals("1");
                break;
            case 19:
                mutedEnabled = value.equals("1");
                break;
            case 20:
                stickersEnabled = value.equals("1");
                break;
            case 21:
                gifsEnabled = value.equals("1");
                break;
            // The parsed number is not kept, but a value that is not an integer still throws
            // NumberFormatException, so fetchRemoteConfig skips the entry.
            case 22:
                Integer.parseInt(value);
                break;
            case 23:
                Integer.parseInt(value);
                break;
            case 24:
                vipOnly = value.equals("1");
                break;
            case 26:
                footerText = value;
                break;
            case 27:
                headerText = value;
                break;
            case 28:
                noticeText = value;
                break;
            case 29:
                titleText = value;
                break;
            case 30:
                subtitleText = value;
                break;
            case 34:
                pollLevel = Integer.parseInt(value);
                break;
            case 35:
                pollsEnabled = value.equals("1");
                break;
            case 36:
                platformName = value;
                break;
            case 37:
                introEnabled = value.equals("1");
                break;
            case 38:
                userAgent = value;
                break;
            case 39:
                aboutUrl = value;
                break;
            case 40:
                chatEnabled = value.equals("1");
                break;
            case 41:
                bannerUnitId = value;
                break;
            case 42:
                interstitialUnitId = value;
                break;
            case 43:
                websocketUrl = value;
                break;
            case 44:
                connectTimeoutMs = Integer.parseInt(value);
                break;
            case 45:
                readTimeoutMs = Integer.parseInt(value);
                break;
            case 46:
                value.equals("1");
                break;
            case 47:
                rewardedEnabled = value.equals("1");
                break;
            case 48:
                value.equals("1");
                break;
            case 49:
                defaultAdFormat = value;
                break;
            case 50:
                adNetwork = value;
                break;
            case 51:
                styleTag = value;
                break;
            case 52:
                placeholderColor = value;
                break;
            case 53:
                cdnBaseUrl = value;
                break;
            case 54:
                apiBaseUrl = value;
                break;
            case 55:
                retryLimit = Integer.parseInt(value);
                break;
            case 57:
                Integer.parseInt(value);
                break;
            case 58:
                cacheMinutes = Integer.parseInt(value);
                break;
            case 59:
                fallbackUrl = value;
                break;
            case 60:
                refreshInterval = Long.parseLong(value);
                break;
            case 61:
                adUnitOne = value;
                break;
            case 62:
                // On builds where ChannelUtils.isGoogleBuild() is true, legacyMode stays false
                // whatever the value; elsewhere "1" turns it on.
                legacyMode = ChannelUtils.isGoogleBuild() ? false : value.equals("1");
                break;
            case 63:
                adUnitTwo = value;
                break;
            case 64:
                bannerTag = value;
                break;
            case 65:
                // Clamped into 0..99 after parsing: "150" stores 99, "-5" stores 0 and "42" stays
                // 42.
                progressPercent = Integer.parseInt(value);
                if (progressPercent < 0) progressPercent = 0;
                if (progressPercent > 99) progressPercent = 99;
                break;
            case 66:
                promoText = value;
                break;
            case 67:
                shareSourceTag = value;
                break;
            case 68:
                minVersion = Integer.parseInt(value);
                break;
            case 69:
                darkModeEnabled = value.equals("1");
                break;
            case 70: {
                // Keywords are lowercased and split on commas, dropping the spaces around them, so
                // "a, b" stores "a" and "b". Repeated entries append, and earlier keywords are
                // never cleared.
                String[] parts = value.toLowerCase().trim().split("\\s*,\\s*");
                // An empty value adds one empty string, and "a,,b" adds an empty one between a and
                // b. containsBlockedKeyword skips empty entries, so they never match every input.
                Collections.addAll(blockedKeywords, parts);
                break;
            }
            case 71:
                // The accepted value keeps its original letter case, so an upper-case spelling is
                // stored unchanged.
                if (value.equalsIgnoreCase("admob") || value.equalsIgnoreCase("unity"))
                    defaultAdNetwork = value;
                break;
            case 72:
                autoPlayEnabled = value.equals("1");
                break;
            case 73:
                premiumEnabled = value.equals("1");
                break;
            case 74:
                appName = value;
                break;
            case 75:
                appDescription = value;
                break;
            case 76:
                videoAdId = value;
                break;
            case 77:
                adTagUrl = value;
                break;
            case 78:
                bannerUrl = value;
                break;
            case 79:
                fallbackBannerUrl = value;
                break;
            case 80:
                fallbackBannerChance = Integer.parseInt(value);
                break;
            case 81:
                tickerMessage = value;
                break;
            case 82:
                tickerColor = value;
                break;
            case 83:
                tickerBackground = value;
                break;
            case 84:
                tickerLink = value;
                break;
            case 85:
                linkUrl = value;
                break;
            case 86:
                exitDialogText = value;
                break;
            case 87:
                latestVersionName = value;
                break;
            case 88:
                updateUrl = value;
                break;
            case 89:
                compactLayout = value.equals("1");
                break;
            case 90:
                exitOnPlaybackFail = value.equals("1");
                break;
            case 91:
                pollEnabled = value.equals("1");
                break;
            case 92:
                showCountriesTab = value.equals("1");
                break;
            case 93:
                showCommentsTab = value.equals("1");
                break;
            case 94:
                showChatTab = value.equals("1");
                break;
            case 95:
                showChannelSetTab = value.equals("1");
                break;
            case 96:
                showPremiumTab = value.equals("1");
                break;
            case 97:
                hideCountriesTab = value.equals("1");
                break;
            case 98:
                showSubscription = value.equals("1");
                break;
            case 99:
                countryCode = value;
                break;
            // Code 666 is read like any other flag: only "1" sets betaEnabled.
            case 666:
                betaEnabled = value.equals("1");
                break;
        }
    }

    /**
     * Returns false for null input and when the list is empty. Otherwise it stops at the first
     * keyword found anywhere in the cleaned input, so a keyword like "bad" also matches "badge".
     */
    public static boolean containsBlockedKeyword(String input) {
        if (input == null) return false;

        // NFKC folds compatibility forms such as fullwidth letters and ligatures into plain ones.
        // Then \p{C} removes control, format and unassigned characters such as the zero-width
        // space U+200B, so "b", U+200B, "ad" cleans to "bad" before lowercasing and trimming.
        String sanitized = Normalizer.normalize(input, Normalizer.Form.NFKC)
                .replaceAll("\\p{C}", "")
                .toLowerCase()
                .trim();

        for (String keyword : (ArrayList<String>) blockedKeywords) {
            if (keyword != null && !keyword.isEmpty() && sanitized.contains(keyword)) {
                return true;
            }
        }

        return false;
    }
}
