/*
 * Asks the server to remove one channel for the current user, then updates the profile screen.
 * doInBackground posts the JSON "remuserch" request and returns key 1 with the server's message
 * when result is "ok". It returns key 0 with general_error for any other result and key 0 with
 * toast_error if anything throws. The pre- and post-execute steps run on the UI thread and bracket
 * the request with profileView.isActive. On success, the row at position is dropped from
 * profileState.
 */
package com.tv.watchat;

import android.content.Context;
import android.os.AsyncTask;

import java.util.AbstractMap;
import java.util.Map;

import org.json.JSONObject;

import network.HttpSender;
import okhttp3.Request;
import okhttp3.MediaType;

public final class RemoveUserTask extends AsyncTask<Integer, String, Map.Entry<Integer, String>> {

    public final ShowProfileView profileView;

    public final int position;


    public RemoveUserTask(ShowProfileView view, int position) {
        this.profileView = view;
        this.position = position;
    }


    @Override
    public final Map.Entry<Integer, String> doInBackground(Integer[] ids) {
        Context context = profileView;
        // Only the first argument is used as the channel id.
        int chId = ids[0];

        try {
            JSONObject json = new JSONObject();

            json.put("op", "remuserch");
            json.put("uid", UserAccount.getInstance().userUid);
            json.put("id", chId);
            json.put("ver", ChannelUtils.getVersionName(context));
            json.put("sfx", AppConfig.platformName);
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

            String responseBody = HttpSender.getClient(context).newCall(request).execute().body().string();

            // Both result and message must be present even on success; a missing key throws
            // JSONException and the task reports toast_error.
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
        profileView.isActive = false;

        // On success the toast shows the local contact_removed text, not the message returned by
        // the server.
        if (result.getKey() == 1) {
            ChannelUtils.showToast(profileView, profileView.getString(R.string.contact_removed));
            // Removes by index, so position must still point at the same row when the task
            // finishes.
            profileView.profileState.items.remove(position);
            profileView.profileState.notifyDataSetChanged();

            // When the last channel is removed, the toolbar title switches to the no-channels
            // text.
            if ( profileView.profileState.items.size() == 0) {
                profileView.toolbarTitle.setText(profileView.getString(R.string.contact_no_channels));
            }
        } else {
            ChannelUtils.showToast(profileView, result.getValue());
        }
    }


}
