/*
 * Background task for a ShowChannel screen, with action selecting the job. Action 0 posts the
 * given FavoriteItem to the API as an adduserch request and turns the JSON reply into a status
 * entry. For that action, isBusy is set true before the request and cleared when the result
 * arrives, and a toast reports the outcome. Any other action only calls UserAccount.keepAlive off
 * the main thread and has no pre or post step.
 */
package com.tv.watchat;

import android.os.AsyncTask;

import java.util.AbstractMap;
import java.util.Map;

import org.json.JSONObject;

public final class ChannelTask extends AsyncTask<Object, Object, Object> {

    public ChannelTask(ShowChannel activity, int action) {
        this.action = action;
        channel = activity;
    }

    public final int action;
    public final ShowChannel channel;

    private void clearState(){
    }

    @Override
    public Object doInBackground(Object[] values) {
        switch (action) {
            case 0:
                FavoriteItem fav = (FavoriteItem) values[0];
                AbstractMap.SimpleEntry<Integer, String> response;
                try {
                    JSONObject request = new JSONObject();
                    request.put("op", "adduserch");
                    request.put("uid", UserAccount.getInstance().userUid);
                    request.put("cid", fav.getChannelId());
                    request.put("name", fav.getName());
                    request.put("logo", fav.getLogo());
                    request.put("url", fav.getUrl());
                    request.put("vis", fav.getVisibility());
                    request.put("ver", ChannelUtils.getVersionName(channel));
                    request.put("sfx", AppConfig.platformName);
                    request.put("cc", ChannelUtils.tabCategories.getCountryCode());
                    request.put("ccc", AppConfig.countryCode);
                    okhttp3.RequestBody body = okhttp3.RequestBody.create(
                            okhttp3.MediaType.parse("application/json; charset=utf-8"),
                            request.toString()
                    );
                    okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
                    builder.url(AppConfig.apiBaseUrl);
                    // These three headers ask every cache on the way not to store or reuse the
                    // reply, so each request reaches the server.
                    builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
                    builder.addHeader("Pragma", "no-cache");
                    builder.addHeader("Expires", "0");
                    builder.post(body);
                    okhttp3.Request okReq = builder.build();
                    // A missing body, a network failure or a reply without result or message all
                    // throw and land in the catch below with the generic send error.
                    String responseBody = network.HttpSender.getClient(channel).newCall(okReq).execute().body().string().trim();
                    JSONObject jsonResponse = new JSONObject(responseBody);
                    String resultStr = jsonResponse.getString("result");
                    String msgStr = jsonResponse.getString("message");
                    // Only a result of exactly "ok" counts as success; any other result replaces
                    // the server's message with the local server-response error string.
                    if (resultStr.equals("ok")) {
                        response = new AbstractMap.SimpleEntry<>(1, msgStr);
                    } else {
                        response = new AbstractMap.SimpleEntry<>(0, channel.getString(R.string.error_server_response));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    response = new AbstractMap.SimpleEntry<>(0, channel.getString(R.string.error_send_request));
                }
                return response;
            default:
                UserAccount.keepAlive(channel);
                return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object o) {
        switch (action) {
            case 0:
                Map.Entry<Integer, String> result = (Map.Entry<Integer, String>) o;
                channel.isBusy = false;
                if (result.getKey().intValue() == 1) {
                    ChannelUtils.showToast(channel, channel.getString(R.string.dialog_message_success));
                } else {
                    ChannelUtils.showToast(channel, result.getValue());
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onPreExecute() {
        switch (action) {
            case 0:
                channel.isBusy = true;
                return;
            default:
                return;
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        switch (action) {
            case 0:
                return;
            default:
                return;
        }
    }
}
