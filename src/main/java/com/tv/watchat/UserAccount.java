/*
 * Holds the signed-in user's profile in a process-wide singleton and performs the account's server
 * calls. Each static network method builds a JSON body with an op code, POSTs it with no-cache
 * headers to AppConfig.apiBaseUrl through HttpSender's client, and reads result from the reply.
 * The calls block on execute(), so Android requires them to run off the main thread. register and
 * logLogin write into the singleton and ChannelUtils.settings, fetchUser fills a separate
 * UserAccount, and keepAlive updates the static onlineCount shown by DelayedTask. register,
 * logLogin and fetchUser rethrow failures; keepAlive only logs them; fetchUserChannels returns
 * whatever it has collected.
 */
package com.tv.watchat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import network.HttpSender;
import okhttp3.Request;
import okhttp3.MediaType;

public final class UserAccount {

    /**
     * -1 means no account; isGuest treats any value up to 0 as a guest, and isPro ignores a -1
     * uid.
     */
    public long userUid = -1;
    public String nickName = "";
    public String pictureUrl = "";
    public String countryCode = "";
    public String email = "";
    public int avatarId = 0;
    /**
     * Default color, kept until the server supplies avatar_color.
     */
    public int avatarColor = 0xFFFD2B71;

    /**
     * Server-provided flag; for the current user, isPro can return true even when this is false.
     */
    public boolean pro = false;
    public boolean loggedIn = false;

    /**
     * Static, so it is shared by every instance; keepAlive writes it and DelayedTask displays it.
     */
    public static int onlineCount;

    /**
     * Created eagerly; getInstance recreates it if it is ever set to null.
     */
    public static UserAccount instance = new UserAccount();


    @Override
    public final String toString() {
        // online is always printed as false, and pro is not included.
        return "User{" +
                "userUid=" + userUid +
                ", nickName='" + nickName + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", email='" + email + '\'' +
                ", avatarId=" + avatarId +
                ", avatarColor=" + avatarColor +
                ", logged=" + loggedIn +
                ", online=false" +
                '}';
    }


    public final int getAvatarId() {
        // Clamps to the range 0..90 and stores the result, so reading can change the field; e.g.
        // 95 becomes 0, while 90 stays 90.
        if (avatarId > 90 || avatarId < 0) avatarId = 0;

        return avatarId;
    }


    public final boolean isGuest() {
        // A uid of 0 or below, or a null or empty nickname, makes the account a guest, e.g. after
        // logLogin resets the stored uid to 0.
        return userUid <= 0 || TextUtils.isEmpty(nickName);
    }


    public final boolean isPro() {
        // Only the singleton's own account, with a real uid, can be upgraded by the package-name
        // suffix or the premium flag; any other account returns its stored pro value.
        if (userUid != -1 && getInstance().userUid == userUid) {
            boolean enabled = ChannelUtils.enabled;
            String name = WatchApp.appContext.getPackageName();
            if (name.contains(".google.pro") || AppConfig.premiumEnabled) return true;
        }

        return pro;
    }


    public static UserAccount getInstance() {
        if (instance == null) {
            instance = new UserAccount();
        }

        return instance;
    }


    public final void setAvatarId(int avatarId) {
        this.avatarId = (avatarId > 90 || avatarId < 0) ? 0 : avatarId;
    }


    public static void register(Activity activity) throws Exception {
        // The uid is the current time in milliseconds. The nickname comes from a second clock read
        // in base 36 (e.g. 1295 gives "zz"), so the two can differ slightly.
        long uid = System.currentTimeMillis();
        String nick = "User_" + Long.toString(System.currentTimeMillis(), Character.MAX_RADIX);

        try {
            JSONObject json = new JSONObject();
            json.put("op", "new");
            json.put("uid", uid);
            json.put("nickname", nick);
            json.put("ver", ChannelUtils.getVersionName(activity));
            json.put("cc", AppConfig.countryCode);
            json.put("sfx", AppConfig.platformName);

            okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    json.toString());

            Request.Builder builder = new Request.Builder();
            builder.url(AppConfig.apiBaseUrl);
            builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            builder.addHeader("Pragma", "no-cache");
            builder.addHeader("Expires", "0");
            builder.post(body);
            okhttp3.Request request = builder.build();

            String responseBody = HttpSender.getClient(activity).newCall(request).execute().body().string();

            String result = new JSONObject(responseBody.trim()).getString("result");
            String message = new JSONObject(responseBody.trim()).getString("message");
            // A non-ok reply becomes an exception carrying the server's message; the catch below
            // logs it and rethrows.
            if (!result.equals("ok")) throw new Exception(message);

            // The nickname the server returns is stored, not the one generated above.
            String nickname = new JSONObject(responseBody.trim()).getString("nickname");

            // Update account
            ChannelUtils.settings.setUserUid(uid);
            // The uid is persisted before the singleton is updated, and the singleton then reads
            // it back from settings.
            ChannelUtils.saveSettings(activity);

            UserAccount.getInstance().userUid = ChannelUtils.settings.getUserUid();
            UserAccount.getInstance().nickName = nickname;
            UserAccount.getInstance().loggedIn = true;

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }


    public static void logLogin(long uid, Activity activity) throws Exception {
        try {
            JSONObject json = new JSONObject();
            json.put("op", "log");
            json.put("uid", uid);
            json.put("ver", ChannelUtils.getVersionName(activity));
            json.put("sfx", AppConfig.platformName);
            // cc is the selected tab country and ccc is the app's configured country; register
            // sends the configured one as cc.
            json.put("cc", ChannelUtils.tabCategories.getCountryCode());
            json.put("ccc", AppConfig.countryCode);

            okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    json.toString());

            Request.Builder builder = new Request.Builder();
            builder.url(AppConfig.apiBaseUrl);
            builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            builder.addHeader("Pragma", "no-cache");
            builder.addHeader("Expires", "0");
            builder.post(body);
            okhttp3.Request request = builder.build();

            String responseBody = HttpSender.getClient(activity).newCall(request).execute().body().string();

            String result = new JSONObject(responseBody.trim()).getString("result");
            String message = new JSONObject(responseBody.trim()).getString("message");
            // exists is read before result is checked, so every reply must carry it; a missing key
            // throws JSONException even for a failed result.
            int exists = new JSONObject(responseBody.trim()).getInt("exists");

            if (!result.equals("ok")) throw new Exception(message);

            if (exists == 1) {
                // The uid comes from local settings, not from the reply; every other profile field
                // is read from the reply.
                getInstance().userUid = ChannelUtils.settings.getUserUid();
                getInstance().nickName = new JSONObject(responseBody.trim()).getString("nickname");
                getInstance().email = new JSONObject(responseBody.trim()).getString("email");
                getInstance().pictureUrl = new JSONObject(responseBody.trim()).getString("picture_url");
                getInstance().setAvatarId(new JSONObject(responseBody.trim()).getInt("avatar_id"));
                getInstance().avatarColor = new JSONObject(responseBody.trim()).getInt("avatar_color");
                getInstance().countryCode = new JSONObject(responseBody.trim()).getString("country_code");

                String proCode = new JSONObject(responseBody.trim()).optString("pro_code", "");
                // Pro is on for any code except empty or "0"; e.g. "0" gives false and "7" gives
                // true. The code is saved either way.
                getInstance().pro = !proCode.equals("") && !proCode.equals("0");
                ChannelUtils.settings.setProCode(proCode);
                ChannelUtils.saveSettings(activity);

                getInstance().loggedIn = true;
            } else {
                // An unknown account clears the stored uid to 0; the singleton itself is left
                // unchanged.
                ChannelUtils.settings.setUserUid(0);
                ChannelUtils.saveSettings(activity);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * Returns a raw entry: key 1 with the fetched account, or key 0 with a blank account whose uid
     * is still -1. The request sends the caller's uid as uid and the looked-up user as ruid.
     */
    public static AbstractMap.SimpleEntry fetchUser(long userId, Activity activity) throws Exception {
        try {
            JSONObject json = new JSONObject();
            json.put("op", "getu");
            json.put("uid", getInstance().userUid);
            json.put("ruid", userId);
            json.put("ver", ChannelUtils.getVersionName(activity));
            json.put("sfx", AppConfig.platformName);

            okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    json.toString());

            Request.Builder builder = new Request.Builder();
            builder.url(AppConfig.apiBaseUrl);
            builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            builder.addHeader("Pragma", "no-cache");
            builder.addHeader("Expires", "0");
            builder.post(body);
            okhttp3.Request request = builder.build();

            String responseBody = HttpSender.getClient(activity).newCall(request).execute().body().string();

            String result = new JSONObject(responseBody.trim()).getString("result");
            String message = new JSONObject(responseBody.trim()).getString("message");

            // As in logLogin, exists is required before result is checked.
            int exists = new JSONObject(responseBody.trim()).getInt("exists");

            UserAccount userAccount = new UserAccount();

            if (!result.equals("ok")) throw new Exception(message);

            if (exists == 1) {
                userAccount.userUid = new JSONObject(responseBody.trim()).getLong("uid");
                userAccount.nickName = "nickname";
                userAccount.setAvatarId(new JSONObject(responseBody.trim()).getInt("avatar_id"));
                userAccount.avatarColor = new JSONObject(responseBody.trim()).getInt("avatar_color");
                userAccount.nickName = new JSONObject(responseBody.trim()).getString("nickname");
                userAccount.countryCode = new JSONObject(responseBody.trim()).getString("country_code");
                // online must be present in the reply or JSONException is thrown; its value is not
                // kept.
                new JSONObject(responseBody.trim()).getInt("online");
                // Only an is_pro value of exactly 1 marks the account as pro.
                userAccount.pro = new JSONObject(responseBody.trim()).getInt("is_pro") == 1;

                return new AbstractMap.SimpleEntry<>(1, userAccount);
            } else {
                return new AbstractMap.SimpleEntry<>(0, userAccount);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }


    public static void keepAlive(Activity activity) {
        try {
            JSONObject json = new JSONObject();
            json.put("op", "keep");
            json.put("uid", getInstance().userUid);
            json.put("sfx", AppConfig.platformName);
            json.put("cc", ChannelUtils.tabCategories.getCountryCode());

            okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    json.toString());

            Request.Builder builder = new Request.Builder();
            builder.url(AppConfig.apiBaseUrl);
            builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            builder.addHeader("Pragma", "no-cache");
            builder.addHeader("Expires", "0");
            builder.post(body);
            okhttp3.Request request = builder.build();

            String responseBody = HttpSender.getClient(activity).newCall(request).execute().body().string();

            // Only an ok reply changes onlineCount; failures and errors leave the previous count
            // in place.
            String result = new JSONObject(responseBody.trim()).getString("result");

            if (result.equals("ok")) {
                onlineCount = new JSONObject(responseBody.trim()).getInt("online");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static ArrayList<ChannelItem> fetchUserChannels(Context context, long uid) {
        ArrayList<ChannelItem> channels = new ArrayList<>();

        try {
            JSONObject json = new JSONObject();
            json.put("sfx", AppConfig.platformName);
            json.put("op", "getuch");
            json.put("uid", getInstance().userUid);
            json.put("ruid", uid);
            json.put("ver", ChannelUtils.getVersionName(context));

            okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    json.toString());

            // Uses the application context's client rather than the context passed in; that
            // context is only used for the version name.
            okhttp3.OkHttpClient waClient = HttpSender.getClient(WatchApp.appContext);

            Request.Builder builder = new Request.Builder();
            builder.url(AppConfig.apiBaseUrl);
            builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            builder.addHeader("Pragma", "no-cache");
            builder.addHeader("Expires", "0");
            builder.post(body);

            String responseStr = waClient.newCall(builder.build()).execute().body().string();

            // This reply is a bare JSON array of channels, unlike the object replies of the other
            // calls.
            JSONArray arr = new JSONArray(responseStr);

            for (int i = 0; i < arr.length(); i++) {
                // Each entry is parsed in its own try, so one malformed channel is skipped and the
                // rest are kept.
                try {
                    JSONObject channelJson = arr.getJSONObject(i);
                    channelJson.toString();
                    boolean enabled = ChannelUtils.enabled;

                    FavoriteItem source = FavoriteItem.fromJson(channelJson);
                    source.toString();
                    ChannelItem channel = ChannelItem.fromSource(source);

                    // The server's row id is stored only when listing the current user's own
                    // channels; it is -1 if the entry has no id.
                    if (uid == UserAccount.getInstance().userUid) {
                        channel.setUserChannelId(channelJson.optInt("id", -1));
                    }

                    channels.add(channel);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            boolean enabled = ChannelUtils.enabled;
            throw e;
        } finally {
            // Failures are swallowed: whatever was collected is returned
            return channels;
        }
    }


}
