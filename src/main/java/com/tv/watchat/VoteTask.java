package com.tv.watchat;

import android.os.AsyncTask;

import java.util.regex.Pattern;

import org.json.JSONObject;

import http.RequestBuilder;
import media.MediaTypes;
import network.HttpClientProvider;

/**
 * Sends a thumbs up or down vote for a comment.
 */
public final class VoteTask extends AsyncTask {

    public final CommentsScreen fragment;
    public final ChatMessageRecord record;

    public VoteTask(CommentsScreen fragment, ChatMessageRecord record) {
        this.fragment = fragment;
        this.record = record;
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onProgressUpdate(Object[] values) {

        String[] progress = (String[]) values;
    }


    @Override
    public final Object doInBackground(Object[] params) {
        Integer[] votes = (Integer[]) params;
        String response;
        try {
            int id = this.record.id;
            int up = votes[0];

            long userUid = UserSession.getInstance().userUid;
            JSONObject request = new JSONObject();
            request.put("op", "thb");
            request.put("uid", userUid);
            request.put("up", up);
            request.put("cid", id);
            request.put("sfx", AppConfig.platformName);

            Pattern typePattern = okhttp3.B_2.c;
            okhttp3.G_2 body = okhttp3.H_2.a(MediaTypes.parse("application/json; charset=utf-8"), request.toString());

            RequestBuilder builder = new RequestBuilder();
            builder.url(AppConfig.cdnBaseUrl);
            ((okhttp3.x_2) builder.headers).a("Cache-Control", "no-cache, no-store, must-revalidate");
            ((okhttp3.x_2) builder.headers).a("Pragma", "no-cache");
            ((okhttp3.x_2) builder.headers).a("Expires", "0");
            builder.post(body);
            okhttp3.F_2 httpRequest = builder.build();

            response = HttpClientProvider.getClient(fragment.d()).b(httpRequest).f().B.e().trim();
        } catch (Exception e) {

            e.printStackTrace();
            response = "";
        }
        return response;
    }

    @Override
    public final void onPostExecute(Object result) {
        String response = (String) result;

        JSONObject json;
        String message;
        boolean ok;

        try {
            json = new JSONObject(response);
            String status = json.getString("result");
            message = json.getString("message");
            ok = status.equals("ok");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        CommentsScreen fragment = this.fragment;
        try {
            if (ok) {
                AppGlobals.showToast(fragment.f(), fragment.i(R.string.vote_updated));
                int thumbsUp = json.getInt("tup");
                int thumbsDown = json.getInt("tdown");
                ChatMessageRecord record = this.record;
                record.thumbsUp = thumbsUp;
                record.thumbsDown = thumbsDown;
                fragment.adapter.notifyDataSetChanged();
                return;
            }
            AppGlobals.showToast(fragment.f(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
