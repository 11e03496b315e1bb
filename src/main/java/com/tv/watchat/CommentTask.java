/*
 * Runs one comment request to the server off the UI thread and applies its answer to a
 * CommentsScreen, with the kind chosen at construction steering all four AsyncTask callbacks. Each
 * request is a JSON POST to AppConfig.cdnBaseUrl through the HttpSender client, with its "op"
 * value picking the server action. Delete and post return the trimmed response text from
 * doInBackground, and onPostExecute parses it to change the screen's messages list or views. The
 * newer-comments load instead publishes each parsed comment to onProgressUpdate, which inserts it
 * on the UI thread and counts it in added for onPostExecute.
 */
package com.tv.watchat;

import android.os.AsyncTask;
import android.view.View;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.MediaType;
import network.HttpSender;

/**
 * Comment request task: kind 0 deletes a comment, kind 1 loads newer comments,
 * any other kind posts a new comment.
 */
public final class CommentTask extends AsyncTask {

    /**
     * The screen whose messages list, adapter and send views the UI-thread callbacks change; its
     * views must already exist, since onPreExecute and onPostExecute touch them directly.
     */
    public final CommentsScreen fragment;
    /**
     * Fixed for the task's life and read by every callback; CommentsScreen uses 2 for new posts,
     * which falls into the default branches.
     */
    public final int kind;
    // Kind 1: the comments that onProgressUpdate added
    private int added;

    public CommentTask(CommentsScreen fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    private final void prepare() {
    }

    private final void release() {
    }

    @Override
    public final void onPreExecute() {

        // Only posting shows a busy state: the send button is swapped for the spinner here, and
        // the finally block of onPostExecute swaps them back whatever the outcome.
        switch (kind) {

            case 0:
            case 1:
                break;
            default: {
                fragment.sendButton.setVisibility(View.GONE);
                fragment.progressBar.setVisibility(View.VISIBLE);
                break;
            }
        }

    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        switch (kind) {
            case 0: {
                String[] progress = (String[]) values;
                return;
            }
            case 1: {
                // doInBackground publishes one record per call, so the record is always values[0].
                ChatMessageRecord record = (ChatMessageRecord) values[0];
                ChannelListener adapter = fragment.adapter;
                int id = record.id;
                // CommentsScreen sets the adapter's items to its messages list, so this scan
                // checks the same list the comment is inserted into.
                Iterator iterator = adapter.items.iterator();

                // the comment is added only when the adapter does not hold it yet
                do {
                    // The loop ends either on a matching id, adding nothing, or on running out of
                    // items, adding the record; with ids [5, 3] a record with id 3 stops at the
                    // second item, while id 7 reaches the end and is inserted.
                    if (!iterator.hasNext()) {
                        // Inserting at index 0 puts each comment above the earlier ones, so a page
                        // delivered as [a, b] ends up as [b, a, ...] at the top of the list.
                        fragment.messages.add(0, record);
                        added++;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                } while (((ChatMessageRecord) iterator.next()).id != id);
                return;
            }
            default: {
                String[] progress = (String[]) values;
                return;
            }
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {

        switch (kind) {
            case 0: {

                // The array given to execute; only its first record is read, and an empty array
                // drops into the outer catch.
                ChatMessageRecord[] records = (ChatMessageRecord[]) params;
                String response;

                try {
                    ChatMessageRecord record = records[0];
                    try {
                        JSONObject request = new JSONObject();
                        request.put("op", "del");
                        request.put("cid", record.id);
                        request.put("sfx", AppConfig.platformName);

                        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                request.toString());

                        Request.Builder builder = new Request.Builder();
                        // All requests in these tasks go to the same URL, so only the "op" value
                        // in the body tells the server which action to run.
                        builder.url(AppConfig.cdnBaseUrl);
                        // These three headers ask any cache between app and server not to answer
                        // from a stored copy, so every call reaches the server.
                        builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
                        builder.addHeader("Pragma", "no-cache");
                        builder.addHeader("Expires", "0");
                        builder.post(body);
                        okhttp3.Request httpRequest = builder.build();

                        // A blocking call, allowed here because doInBackground runs on a worker
                        // thread; the trimmed body is handed to onPostExecute for parsing.
                        response = HttpSender.getClient(fragment.getActivity()).newCall(httpRequest).execute().body().string().trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                        response = fragment.requireContext().getString(R.string.failed_operation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.getMessage();
                    boolean enabled = ChannelUtils.enabled;
                    // An empty result cannot be parsed as JSON, so onPostExecute ends in its catch
                    // and shows the network error toast.
                    response = "";
                }
                return response;
            }
            case 1: {

                // The caller passes an Integer[] whose first value is the id sent as "lastid"; the
                // request asks for up to 20 comments through "size".
                int lastId = ((Integer[]) params)[0];

                try {
                    JSONObject request = new JSONObject();
                    request.put("op", "lstnext");
                    request.put("cid", 1);
                    request.put("lastid", lastId);
                    request.put("size", 20);
                    request.put("sfx", AppConfig.platformName);
                    request.put("cc", ChannelUtils.tabCategories.getCountryCode());
                    if (ChannelUtils.isGoogleBuild()) {
                        request.put("xxx", 0);
                    }

                    request.toString();
                    okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toString());

                    Request.Builder builder = new Request.Builder();
                    builder.url(AppConfig.cdnBaseUrl);
                    builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
                    builder.addHeader("Pragma", "no-cache");
                    builder.addHeader("Expires", "0");
                    builder.post(body);
                    okhttp3.Request httpRequest = builder.build();

                    String response = HttpSender.getClient(fragment.getActivity()).newCall(httpRequest).execute().body().string().trim();
                    // A failed call, unparseable body or missing "result" or "message" key lands
                    // in the outer catch, so nothing is published and added stays 0.
                    JSONObject result = new JSONObject(response);
                    String status = result.getString("result");
                    result.getString("message");
                    // Comments are published only for an "ok" result with "exists" equal to 1; any
                    // other answer returns without changing the list.
                    if (status.equals("ok") && result.getInt("exists") == 1) {
                        JSONArray comments = result.getJSONArray("comments");
                        // Reset before the first publishProgress, because onProgressUpdate
                        // increments it for each comment it actually inserts.
                        added = 0;

                        for (int index = 0; index < comments.length(); index++) {
                            try {
                                ChatMessageRecord record = ChatMessageRecord.fromJson(comments.getJSONObject(index));
                                // as on the older pages (EndlessListAdapter), a comment meant for another country is not shown
                                if (record.type == 1 && !record.toCountryCode.equals("") && !record.toCountryCode.equals(UserAccount.getInstance().countryCode)) continue;
                                // the comment is checked and added in onProgressUpdate, on the UI thread,
                                // where the list view reads the same list
                                publishProgress(record);
                            } catch (Exception e) {
                                // A comment that fails to parse is skipped and the loop goes on
                                // with the next one.
                                boolean enabled = ChannelUtils.enabled;
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Kind 1 returns no result; its onPostExecute works from the added count instead.
                return null;
            }
            default: {

                ChatMessageRecord[] records = (ChatMessageRecord[]) params;

                String response;
                try {
                    ChatMessageRecord record = records[0];
                    JSONObject request = new JSONObject();
                    request.put("op", "new");
                    request.put("from_uid", record.fromUid);
                    request.put("from_nickname", record.fromNickname);
                    request.put("data_type", record.dataType);
                    request.put("channel_id", record.channelId);
                    request.put("channel_name", record.channelName);
                    request.put("channel_logo", record.channelLogo);
                    request.put("channel_url", record.channelUrl);
                    request.put("comment", record.comment);
                    request.put("sfx", AppConfig.platformName);
                    // The country code here comes from the user account, while the load request
                    // takes it from ChannelUtils.tabCategories.
                    request.put("cc", UserAccount.getInstance().countryCode);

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
                    // An empty response makes onPostExecute fail to parse and show the network
                    // error toast.
                    response = "";
                }
                return response;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {

            case 0: {
                String response = (String) result;

                try {
                    JSONObject json = new JSONObject(response);

                    if (json.getString("result").equals("ok")) {
                        // The comment to remove is the one whose id matches the "cid" in the
                        // server's answer, not the record the task was started with.
                        int cid = json.getInt("cid");

                        // Only the first message with that id is removed; if none matches, the
                        // method returns with no change and no toast.
                        Iterator iterator = fragment.messages.iterator();
                        Object found;
                        do {
                            if (!iterator.hasNext()) {
                                return;
                            }
                            found = iterator.next();
                        } while (((ChatMessageRecord) found).id != cid);

                        fragment.messages.remove(found);
                        fragment.adapter.notifyDataSetChanged();
                        return;
                    }
                    // Reached for any parsed answer whose result is not "ok".
                    ChannelUtils.showToast(fragment.requireContext(), fragment.getString(R.string.failed_operation));
                } catch (Exception e) {
                    ChannelUtils.showToast(fragment.requireContext(), fragment.getString(R.string.network_error));
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                // AsyncTask delivers progress updates and the result through the same main-thread
                // handler in order, so every insert published before doInBackground returned has
                // been counted here.
                Integer count = added;
                // The count, which may be 0, is passed to the hosting ShowChannel's badge; a
                // detached fragment or other activity type throws and is only logged.
                try {
                    ((ShowChannel) fragment.getActivity()).updateFavoriteBadge(count);
                    if (count.intValue() > 0) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            }
            default: {
                String response = (String) result;
                try {
                    if (new JSONObject(response).getString("result").equals("ok")) {
                        ChannelUtils.showToast(fragment.requireContext(), fragment.getString(R.string.comment_sent));
                        // Clearing the input only on success leaves the typed text in place for a
                        // retry after a failure.
                        fragment.inputField.setText("");
                    } else {
                        ChannelUtils.showToast(fragment.requireContext(), fragment.getString(R.string.failed_operation));
                    }
                } catch (Exception e) {
                    ChannelUtils.showToast(fragment.requireContext(), fragment.getString(R.string.network_error));
                    e.printStackTrace();
                } finally {
                    // Runs after the toasts in both the success and failure paths, undoing what
                    // onPreExecute did.
                    fragment.sendButton.setVisibility(View.VISIBLE);
                    fragment.progressBar.setVisibility(View.GONE);
                }
                return;
            }
        }
    }
}
