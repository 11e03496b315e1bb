/*
 * Models one playable channel and builds it from one of three sources: a server JSON row, a saved
 * FavoriteItem or a playlist ChannelInfo. Each source goes through the one constructor, which
 * upgrades the logo URL. Only fromJson fills the view and fail tallies and turns each tally group
 * into a 0 to 100 reliability score at load time, so the scores are not recomputed afterwards.
 * reportEvent sends a JSON event about a channel through the shared HttpSender client, and isAdult
 * reads the shared ChannelUtils.mainCategories to test the item's category.
 */
package com.tv.watchat;

import android.app.Activity;

import androidx.annotation.NonNull;

import playlist.ChannelInfo;
import okhttp3.MediaType;
import network.HttpSender;
import okhttp3.Request;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public final class ChannelItem implements Serializable {
    /**
     * Fixes the serialization version, so the stored form stays readable as long as the field
     * layout stays compatible.
     */
    static final long serialVersionUID = 777566175075960699L;

    /**
     * -1 marks a placeholder (see isPlaceholder); fromInfo always leaves it at -1.
     */
    private long id = -1;
    private String name;
    private ArrayList<Integer> categoriesId = new ArrayList();
    private int categoryId = -1;
    private int userChannelId = -1;
    private String logo = "";
    private String logo2 = "";
    private String countryCode = "";
    private String description = "";
    private boolean isLive = false;
    private String streamURL = "";
    private boolean hasMarquee = false;
    private String marquee = "";
    private String lastChanged = "";
    String userAgent = "";

    /**
     * Raw tallies from the server in three groups (overall, local, foreign); each group feeds one
     * of the reliability fields below.
     */
    private int viewCount = 0;
    private int failCount = 0;
    private int viewStrip = 0;
    private int failStrip = 0;

    private int localViewCount = 0;
    private int localFailCount = 0;
    private int localViewStrip = 0;
    private int localFailStrip = 0;

    private int foreignViewCount = 0;
    private int foreignFailCount = 0;
    private int foreignViewStrip = 0;
    private int foreignFailStrip = 0;

    /**
     * Derived scores from 0 to 100, set only in fromJson and left at 0 for items built from other
     * sources.
     */
    private int reliability = 0;
    private int localReliability = 0;
    private int foreignReliability = 0;

    String httpReferrer = "";

    /**
     * No factory here sets it, so it stays 0 until setChannelSetIndex is called.
     */
    private int channelSetIndex;

    /**
     * Posts one event to AppConfig.userAgent and blocks until the reply body is read, so callers
     * keep it off the UI thread. It does nothing when the report URL or platform name is null or
     * empty, and it logs and swallows any failure.
     */
    public static void reportEvent(Activity activity, String op, ChannelItem channelItem, long timeSec) {
        String cname = channelItem.name;
        String url = AppConfig.userAgent;
        if (url == null || url.equals("")) return;
        String platformName = AppConfig.platformName;
        if (platformName == null || platformName.equals("")) return;
        try {
            JSONObject jsonstream = new JSONObject();
            jsonstream.put("op", op);
            jsonstream.put("tim", timeSec);
            jsonstream.put("cid", channelItem.id);
            jsonstream.put("cname", channelItem.name);
            jsonstream.put("uuid", UserAccount.getInstance().userUid);
            jsonstream.put("sfx", AppConfig.platformName);
            jsonstream.put("cc", channelItem.countryCode);            // CountryChannel
            jsonstream.put("ccc", AppConfig.countryCode);             // CountryAppConfig
            // The payload carries the operation, a time in seconds supplied by the caller, the
            // channel's id, name and country, the user id, and the app's platform and country.
            okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonstream.toString());

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(AppConfig.userAgent);
            // These three headers ask the client and any caches in between not to cache the reply
            // to the POST.
            requestBuilder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");  // Don't cache at all!
            requestBuilder.addHeader("Pragma", "no-cache");
            requestBuilder.addHeader("Expires", "0");
            requestBuilder.post(body);
            okhttp3.Request request = requestBuilder.build();

            // The reply text is read only to complete the call and is then discarded.
            HttpSender.getClient(activity).newCall(request).execute().body().string();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a saved favorite, turning a null name, logo or URL into an empty string and an empty
     * logo into AppConfig.iconUrl. The id is kept, description, marquee and country stay empty,
     * and the category is -1.
     */
    public static ChannelItem fromSource(FavoriteItem src) {
        src.toString();

        long id = src.getChannelId();
        String name;
        if (src.getName() != null)
            name = src.getName();
        else
            name = "";
        String logo;
        if (src.getLogo() != null)
            logo = src.getLogo();
        else
            logo = "";
        if (logo.equals("")) logo = AppConfig.iconUrl;
        String uri;
        if (src.getUrl() != null)
            uri = src.getUrl();
        else
            uri = "";
        final ChannelItem item = new ChannelItem(id, name, logo, "", -1, "", uri);
        item.countryCode = "";
        return item;
    }

    /**
     * Builds an item from a server row. id, name, logo and url are required, so a missing one
     * throws JSONException, which sneakyThrow rethrows unchecked; every other key has a default.
     */
    public static ChannelItem fromJson(JSONObject json) {
        try {
            long id = json.getLong("id");
            String name = json.getString("name");
            int categoryId = json.optInt("category_id", -1);
            String logo = json.getString("logo");
            if (logo.equals("")) logo = AppConfig.iconUrl;
            String website = json.optString("website", "");
            String userAgent = json.optString("user_agent", "");
            String httpReferrer = json.optString("http_referrer", "");
            String description = json.optString("description", "");
            String marquee = json.optString("marquee", "");
            String streamURL = json.getString("url");
            // A missing key gives UN, while a key that is present but empty leaves the field at
            // its empty default because of the check below.
            String countryCode = json.optString("country_code", "UN");
            int viewCount = json.optInt("view_count", 0);
            int failCount = json.optInt("fail_count", 0);
            int viewStrip = json.optInt("view_strip", 0);
            int failStrip = json.optInt("fail_strip", 0);
            int localViewCount = json.optInt("local_view_count", 0);
            int localFailCount = json.optInt("local_fail_count", 0);
            int localViewStrip = json.optInt("local_view_strip", 0);
            int localFailStrip = json.optInt("local_fail_strip", 0);
            int foreignViewCount = json.optInt("foreign_view_count", 0);
            int foreignFailCount = json.optInt("foreign_fail_count", 0);
            int foreignViewStrip = json.optInt("foreign_view_strip", 0);
            int foreignFailStrip = json.optInt("foreign_fail_strip", 0);

            final ChannelItem item = new ChannelItem(id, name, logo, description, categoryId, marquee, streamURL);
            if (!countryCode.equals(""))
                item.countryCode = countryCode;
            if (!userAgent.equals(""))
                item.userAgent = userAgent;
            if (!httpReferrer.equals(""))
                item.httpReferrer = httpReferrer;

            item.viewCount = viewCount;
            item.failCount = failCount;
            item.viewStrip = viewStrip;
            item.failStrip = failStrip;

            item.localViewCount = localViewCount;
            item.localFailCount = localFailCount;
            item.localViewStrip = localViewStrip;
            item.localFailStrip = localFailStrip;

            item.foreignViewCount = foreignViewCount;
            item.foreignFailCount = foreignFailCount;
            item.foreignViewStrip = foreignViewStrip;
            item.foreignFailStrip = foreignFailStrip;

            // Reliability Calculations
            //-----------------------------------------------------------------------------------
            // ordinary = success percent
            if (viewCount > 0) {
                // The success percent is multiplied by log10(views + 1), so fewer than 9 views
                // shrink it and 9 or more can only raise it. Each viewStrip unit then adds 2 and
                // each failStrip unit subtracts 3, and the result is clamped to 0..100. Example: 4
                // views, 1 fail and failStrip 1 give 75 × log10(5) ≈ 52.4, minus 3 is 49.4, stored
                // as 49. 100 views with 10 fails exceed 100 and are capped at 100.
                final double adjustmentFactor = Math.log10(viewCount + 1);
                final double reliability = ( (double)(viewCount-failCount) / (double)viewCount) * 100;
                item.reliability = (int) Math.max( 0, Math.min((reliability * adjustmentFactor) + viewStrip * 2.0 - failStrip * 3.0, 100.0) );
            }
            else
                item.reliability = 0;

            // foreign = success percent
            if (foreignViewCount > 0) {
                // Same formula on the foreign tallies; with no foreign views the score is set to 0
                // instead of dividing by zero.
                final double adjustmentFactor = Math.log10(foreignViewCount + 1);
                final double foreignReliability = ( (double)(foreignViewCount-foreignFailCount) / (double)foreignViewCount) * 100;
                item.foreignReliability = (int) Math.max( 0, Math.min((foreignReliability * adjustmentFactor) + foreignViewStrip * 2.0 - foreignFailStrip * 3.0, 100.0) );
            }
            else
                item.foreignReliability = 0;

            // local = success percent
            if (localViewCount > 0) {
                // Same formula on the local tallies, again 0 when there are no local views.
                final double adjustmentFactor = Math.log10(localViewCount + 1);
                final double localReliability = ( (double)(localViewCount-localFailCount) / (double)localViewCount) * 100;
                item.localReliability = (int) Math.max( 0, Math.min((localReliability * adjustmentFactor) + localViewStrip * 2.0 - localFailStrip * 3.0, 100.0) );
            }
            else
                item.localReliability = 0;
            //-----------------------------------------------------------------------------------

            return item;
        }
        catch (Throwable thrown) {
            // Any failure, including a JSONException for a missing required key, leaves the method
            // here with its original type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Wraps a playlist entry with id -1, so the result is a placeholder. Null fields become empty
     * strings and an empty logo falls back to AppConfig.iconUrl.
     */
    public static ChannelItem fromInfo(ChannelInfo src) {
        long id = -1;
        String name;
        if (src.name != null)
            name = src.name;
        else
            name = "";
        String logo;
        if (src.logo != null)
            logo = src.logo;
        else
            logo = "";
        if (logo.equals("")) logo = AppConfig.iconUrl;
        String streamURL;
        if (src.url != null)
            streamURL = src.url;
        else
            streamURL = "";
        final ChannelItem item = new ChannelItem(id, name, logo, "", -1, "", streamURL);
        item.countryCode = "";
        return item;
    }

    public ChannelItem(long id, String name, String logo, String description, int categoryId, String marquee, String streamURL) {
        this.id = id;
        this.name = name;
        logo2 = "";
        if (logo != null)
            logo = logo.replace("http://", "https://");
        this.categoryId = categoryId;
        this.logo = logo;
        this.description = description;
        hasMarquee = true;
        this.marquee = marquee;
        isLive = true;
        this.streamURL = streamURL;
        lastChanged = "";
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ItemChannel {id=").append(id);
        sb.append(", name='").append(name).append('\'');
        sb.append(", logo='").append(logo).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", isLive=").append(isLive);
        sb.append(", streamURL='").append(streamURL).append('\'');
        sb.append(", isMarquee=").append(hasMarquee);
        sb.append(", marquee='").append(marquee).append('\'');
        sb.append(", lastChanged='").append(lastChanged).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public long getId() {return id;}
    public boolean isPlaceholder() { return id == -1; }

    /**
     * Returns true if the country code is XX, the category found in ChannelUtils.mainCategories is
     * named xxx, or the name contains XXX, all compared ignoring case. Any exception during these
     * checks, such as one from a null name, gives false.
     */
    public boolean isAdult() {
        try {
            if (countryCode.equalsIgnoreCase("XX")) {
                return true;
            }
            final ChannelCategory category = ChannelUtils.mainCategories.findById(this.categoryId);
            if (category != null) {
                if (category.name.equalsIgnoreCase("xxx")) {
                    return true;
                }
            }
            if (name.toUpperCase().contains("XXX")) {
                return true;
            }
        }
        catch (Exception e) {
            // Do nothing
        }
        return false;
    }

    public int getCategoryId() {return categoryId;}
    public int getUserChannelId() {return userChannelId;}
    public String getCountryCode() {return countryCode;}
    public String getDescription() {return description;}
    public int getViewCount() {return viewCount;}
    public int getReliability() {return reliability;}
    public int getLocalReliability() {return localReliability;}
    public int getForeignReliability() {return foreignReliability;}

    public int getChannelSetIndex() {return channelSetIndex;}
    public void setChannelSetIndex(int channelSetIndex) {this.channelSetIndex = channelSetIndex;}
    public void setUserChannelId(int value) {userChannelId = value;}
    public String getLogo() {return logo;}
    public String getName() {return name;}
    /**
     * A null stream URL is replaced in the field itself, so this call and later ones return an
     * empty string.
     */
    public String getStreamUrl() {
        if (streamURL == null) streamURL = "";
        return streamURL;
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
