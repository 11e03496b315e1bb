/*
 * Sends the user's vote on one comment to the server on a worker thread and shows the outcome.
 * doInBackground posts a JSON body with "op" "thb", the user uid, the vote value and the comment
 * id, and returns the trimmed response. onPostExecute parses it, toasts the result, and on "ok"
 * copies the server's up and down counts into the record and redraws the list.
 */
package com.tv.watchat;

import android.os.AsyncTask;


import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.MediaType;
import network.HttpSender;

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
        // The caller passes an Integer[] whose first value is sent unchanged as "up".
        Integer[] votes = (Integer[]) params;
        String response;
        try {
            int id = this.record.id;
            int up = votes[0];

            long userUid = UserAccount.getInstance().userUid;
            JSONObject request = new JSONObject();
            request.put("op", "thb");
            request.put("uid", userUid);
            request.put("up", up);
            request.put("cid", id);
            request.put("sfx", AppConfig.platformName);

            okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toString());

            Request.Builder builder = new Request.Builder();
            builder.url(AppConfig.cdnBaseUrl);
            builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            builder.addHeader("Pragma", "no-cache");
            builder.addHeader("Expires", "0");
            builder.post(body);
            okhttp3.Request httpRequest = builder.build();

            response = HttpSender.getClient(fragment.getActivity()).newCall(httpRequest).execute().body().string().trim();
        } catch (Exception e) {

            e.printStackTrace();
            // An empty response fails to parse in onPostExecute and shows the network error toast.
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
            // "message" is required even on success; if it is missing, the network error toast is
            // shown.
            message = json.getString("message");
            ok = status.equals("ok");
        } catch (Exception e) {
            e.printStackTrace();
            ChannelUtils.showToast(this.fragment.requireContext(), this.fragment.getString(R.string.network_error));
            return;
        }

        try {
            if (ok) {
                // The success toast appears before the counts are read, so missing "tup" or
                // "tdown" keys leave the record unchanged and are only logged.
                ChannelUtils.showToast(fragment.requireContext(), fragment.getString(R.string.vote_updated));
                int thumbsUp = json.getInt("tup");
                int thumbsDown = json.getInt("tdown");
                // The server's totals replace the record's counts, so the redraw shows the stored
                // values, not a local increment.
                record.thumbsUp = thumbsUp;
                record.thumbsDown = thumbsDown;
                fragment.adapter.notifyDataSetChanged();
                return;
            }
            // On a non-ok result the server's own message is shown as the toast.
            ChannelUtils.showToast(fragment.requireContext(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
