package com.tv.watchat;

import android.os.AsyncTask;

import java.util.AbstractMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class ChannelTask extends AsyncTask<Object, Object, Object> {

    public ChannelTask(ShowChannel activity, int action) {
        this.action = action;
        channel = activity;
    }

    // region ClassMembers
    public final int action;
    public final ShowChannel channel;
    // endregion

    private void clearState(){
    }

    @Override
    public Object doInBackground(Object[] values) {
        ShowChannel channel = this.channel;
        switch (action) {
            case 0:
                FavoriteItem fav = ((FavoriteItem[]) values)[0];
                AbstractMap.SimpleEntry<Integer, String> response;
                try {
                    JSONObject request = new JSONObject();
                    request.put("op", "adduserch");
                    request.put("uid", UserSession.getInstance().userUid);
                    request.put("cid", fav.getChannelId());
                    request.put("name", fav.getName());
                    request.put("logo", fav.getLogo());
                    request.put("url", fav.getUrl());
                    request.put("vis", fav.getVisibility());
                    request.put("ver", ChannelUtils.getVersionName(channel));
                    request.put("sfx", AppConfig.platformName);
                    request.put("cc", ChannelUtils.tabCategories.getCountryCode());
                    request.put("ccc", AppConfig.countryCode);
                    Pattern mediaTypePattern = okhttp3.B_2.c;
                    okhttp3.G_2 body = okhttp3.H_2.a(
                            media.MediaTypes.parse("application/json; charset=utf-8"),
                            request.toString()
                    );
                    http.RequestBuilder builder = new http.RequestBuilder();
                    builder.url(AppConfig.apiBaseUrl);
                    ((okhttp3.x_2) builder.headers).a("Cache-Control", "no-cache, no-store, must-revalidate");
                    ((okhttp3.x_2) builder.headers).a("Pragma", "no-cache");
                    ((okhttp3.x_2) builder.headers).a("Expires", "0");
                    builder.post(body);
                    okhttp3.F_2 okReq = builder.build();
                    String responseBody = network.HttpSender.getClient(channel).b(okReq).f().B.e().trim();
                    JSONObject jsonResponse = new JSONObject(responseBody);
                    String resultStr = jsonResponse.getString("result");
                    String msgStr = jsonResponse.getString("message");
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
                UserSession.keepAlive(channel);
                return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object o) {
        switch (action) {
            case 0:
                Map.Entry<Integer, String> result = (Map.Entry<Integer, String>) o;
                ShowChannel c = this.channel;
                c.isBusy = false;
                if (result.getKey().intValue() == 1) {
                    ChannelUtils.showToast(c, c.getString(R.string.dialog_message_success));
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
