package com.tv.watchat;

import android.content.Context;
import android.os.AsyncTask;

import java.util.AbstractMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

import httpclient.HttpClientProvider;
import httprequest.RequestBuilder;
import mediatype.MediaTypeParser;

public final class RemoveUserTask extends AsyncTask<Integer, String, Map.Entry<Integer, String>> {

    public final ShowProfileView profileView;

    public final int userId;


    public RemoveUserTask(ShowProfileView view, int userId) {
        this.profileView = view;
        this.userId = userId;
    }


    @Override
    public final Map.Entry<Integer, String> doInBackground(Integer[] ids) {
        Context context = profileView;
        int chId = ids[0];

        try {
            JSONObject json = new JSONObject();

            json.put("op", "remuserch");
            json.put("uid", UserAccount.getInstance().userUid);
            json.put("id", chId);
            json.put("ver", ChannelUtils.getVersionName(context));
            json.put("sfx", AppConfig.platformName);
            json.put("ccc", AppConfig.countryCode);

            Pattern p = okhttp3.B_2.c;
            okhttp3.G_2 body = okhttp3.H_2.a(MediaTypeParser.parse("application/json; charset=utf-8"),
                    json.toString());

            RequestBuilder builder = new RequestBuilder();
            builder.url(AppConfig.apiUrl);
            ((okhttp3.x_2) builder.headers).a("Cache-Control", "no-cache, no-store, must-revalidate");
            ((okhttp3.x_2) builder.headers).a("Pragma", "no-cache");
            ((okhttp3.x_2) builder.headers).a("Expires", "0");
            builder.post(body);
            okhttp3.F_2 request = builder.build();

            String responseBody = HttpClientProvider.getClient(context).b(request).f().B.e();

            String result = new JSONObject(responseBody.trim()).getString("result");
            String message = new JSONObject(responseBody.trim()).getString("message");

            return result.equals("ok") ?
                    new AbstractMap.SimpleEntry<>(1, message) :
                    new AbstractMap.SimpleEntry<>(0, context.getString(R.string.general_error));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new AbstractMap.SimpleEntry<>(0, context.getString(R.string.toast_error));
    }


    @Override
    public final void onPreExecute() {
        profileView.isActive = true;
    }


    @Override
    public final void onProgressUpdate(String[] values) {
    }


    @Override
    public final void onPostExecute(Map.Entry<Integer, String> result) {
        ShowProfileView view = profileView;

        view.isActive = false;

        if (result.getKey() == 1) {
            ChannelUtils.showToast(view, view.getString(R.string.contact_removed));
            view.profileState.items.remove(userId);
            view.profileState.d();

            if ( view.profileState.items.size() == 0) {
                view.toolbarTitle.setText(view.getString(R.string.contact_no_channels));
            }
        }
    }


}
