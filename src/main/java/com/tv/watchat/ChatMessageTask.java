/*
 * Runs chat requests on a background thread and applies the results to a ChatFragment on the UI
 * thread. The kind code picks the request: 0 deletes a message by id, 1 polls for new messages,
 * and any other value posts a new one. Each request is a JSON POST with no-cache headers to
 * AppConfig.fallbackUrl, sent through the client from HttpSender. Kind 1 passes parsed messages
 * through publishProgress, so the shared list changes only on the UI thread, and it counts appends
 * in a field that onPostExecute reads. Kinds 0 and 2 hand the response text to onPostExecute,
 * which parses it, updates the list or the input field, and shows a toast on failure.
 */
package com.tv.watchat;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import catalog.CategoryGroup;
import okhttp3.Request;
import okhttp3.MediaType;
import network.HttpSender;

public final class ChatMessageTask extends AsyncTask {
    /**
     * Fixes the request type and what execute must receive: a ChatMessage array for 0 and for
     * other values, and three Longs for 1.
     */
    public final int kind;
    public final ChatFragment fragment;
    // Kind 1: the messages that onProgressUpdate appended
    private int appended;

    private final void cleanupTask() {
    }

    private final void prepareTask() {
    }

    /**
     * AsyncTask allows one execute per instance, so callers create a new task for each request.
     */
    public ChatMessageTask(ChatFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Runs off the UI thread. Kinds 0 and 2 return the trimmed response body as a String (empty or
     * a resource string on failure), and kind 1 hands each message it reads to onProgressUpdate.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.kind) {
            case 0:
                ChatMessage[] toDelete = (ChatMessage[]) params;
                String response;
                try {
                    // Only the first element is used. An empty array throws here and reaches the
                    // outer handler, which returns an empty string.
                    ChatMessage message = toDelete[0];
                    try {
                        JSONObject request = new JSONObject();
                        request.put("op", "del");
                        request.put("cid", message.id);
                        request.put("sfx", AppConfig.platformName);
                        Request.Builder builder = new Request.Builder();
                        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toString());
                        builder.url(AppConfig.fallbackUrl);
                        builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
                        builder.addHeader("Pragma", "no-cache");
                        builder.addHeader("Expires", "0");
                        builder.post(body);
                        okhttp3.Request httpRequest = builder.build();
                        // The body is trimmed so that onPostExecute can parse it as JSON.
                        response = HttpSender.getClient(this.fragment.getActivity()).newCall(httpRequest).execute().body().string().trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed request returns the request-failed text in place of a body, and
                        // onPostExecute then tries to parse that text as JSON.
                        response = this.fragment.requireContext().getString(R.string.chat_request_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.getMessage();
                    boolean enabled = ChannelUtils.enabled;
                    response = "";
                }
                return response;
            case 1:
                Long[] pollArgs = (Long[]) params;
                // The Longs are positional: last date, selected chat and whether the welcome
                // message was received. They are read before the try block, so the caller must
                // pass at least three.
                long lastDate = pollArgs[0].longValue();
                long chatSelected = pollArgs[1].longValue();
                long welcomeReceived = pollArgs[2].longValue();
                try {
                    JSONObject request = new JSONObject();
                    request.put("op", "lstnext");
                    // The chat id is fixed at 1, and the request asks for at most 20 messages per
                    // poll.
                    request.put("cid", 1);
                    request.put("lastdate", lastDate);
                    request.put("chatselected", chatSelected);
                    request.put("welcomemessagereceived", welcomeReceived);
                    request.put("size", 20);
                    request.put("sfx", AppConfig.platformName);
                    CategoryGroup categoryList = ChannelUtils.listCategories;
                    // With no country selected, US is stored as the selection, so later requests
                    // reuse it as well.
                    if ((CountryItem) categoryList.selected == null) {
                        categoryList.selected = categoryList.findCountry("US");
                    }
                    request.put("cc", ((CountryItem) categoryList.selected).countryCode);
                    request.put("ccc", AppConfig.countryCode);
                    if (ChannelUtils.isGoogleBuild()) {
                        request.put("xxx", 0);
                    }
                    okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toString());
                    Request.Builder builder = new Request.Builder();
                    builder.url(AppConfig.fallbackUrl);
                    builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
                    builder.addHeader("Pragma", "no-cache");
                    builder.addHeader("Expires", "0");
                    builder.post(body);
                    String reply = HttpSender.getClient(this.fragment.getActivity()).newCall(builder.build()).execute().body().string().trim();
                    // A reply that is not JSON, or that lacks the result or message key, throws
                    // here and ends the poll without publishing anything.
                    JSONObject result = new JSONObject(reply);
                    String status = result.getString("result");
                    result.getString("message");
                    // Messages are read only when result is ok and exists is 1. A missing exists
                    // key also throws and ends the poll.
                    if (status.equals("ok") && result.getInt("exists") == 1) {
                        JSONArray messages = result.getJSONArray("messages");
                        int index = 0;
                        while (index < messages.length()) {
                            // A malformed entry is skipped, and the loop goes on with the next
                            // index.
                            try {
                                ChatMessage message = ChatMessage.fromJson(messages.getJSONObject(index));
                                // The message is checked and appended in onProgressUpdate, on the UI
                                // thread, where the adapter reads the same list.
                                publishProgress(message);
                            } catch (Exception e) {
                                boolean enabled = ChannelUtils.enabled;
                                e.printStackTrace();
                            }
                            index++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After a failure, onPostExecute still reports what was appended before it.
                return null;
            default:
                // Other kinds post a new message. Any failure returns an empty string, which fails
                // JSON parsing in onPostExecute and shows the bad-response toast.
                ChatMessage[] toSend = (ChatMessage[]) params;
                String sendResponse;
                try {
                    ChatMessage message = toSend[0];
                    JSONObject request = new JSONObject();
                    request.put("op", "new");
                    request.put("from_uid", message.fromUid);
                    request.put("from_nickname", message.fromNickname);
                    request.put("data_type", message.dataType);
                    request.put("channel_id", message.channelId);
                    request.put("channel_name", message.channelName);
                    request.put("channel_logo", message.channelLogo);
                    request.put("channel_url", message.channelUrl);
                    request.put("comment", message.comment);
                    request.put("sfx", AppConfig.platformName);
                    // A new message carries the user's own country, while polling sends the
                    // country selected in the list.
                    request.put("cc", UserAccount.getInstance().countryCode);
                    okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toString());
                    Request.Builder builder = new Request.Builder();
                    builder.url(AppConfig.fallbackUrl);
                    builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
                    builder.addHeader("Pragma", "no-cache");
                    builder.addHeader("Expires", "0");
                    builder.post(body);
                    okhttp3.Request httpRequest = builder.build();
                    boolean enabled = ChannelUtils.enabled;
                    sendResponse = HttpSender.getClient(this.fragment.getActivity()).newCall(httpRequest).execute().body().string().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                    sendResponse = "";
                }
                return sendResponse;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.kind) {
            case 0:
                String response = (String) result;
                try {
                    // A body that is not JSON, including the empty string from a failed setup,
                    // lands in the catch and shows the bad-response toast.
                    JSONObject json = new JSONObject(response);
                    if (json.getString("result").equals("ok")) {
                        // The server echoes the deleted id. The first local message with that id
                        // is removed, and an id that is not in the list changes nothing.
                        int cid = json.getInt("cid");
                        Iterator it = fragment.messages.iterator();
                        Object match = null;
                        boolean found = false;
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (((ChatMessage) next).id == cid) {
                                match = next;
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            fragment.messages.remove(match);
                            fragment.adapter.notifyDataSetChanged();
                            return;
                        }
                        return;
                    }
                    // A reply that parses but is not ok means the server refused the deletion.
                    ChannelUtils.showToast(fragment.requireContext(), fragment.getString(R.string.chat_request_failed));
                    return;
                } catch (Exception e) {
                    ChannelUtils.showToast(fragment.requireContext(), fragment.getString(R.string.chat_bad_response));
                    e.printStackTrace();
                    return;
                }
            case 1:
                // Read after every progress update has run, so it equals the messages kept, not
                // those received. It is 0 when the poll failed or found nothing new.
                Integer count = this.appended;
                try {
                    // Simplifies to: chat visible and at the bottom. Then it scrolls to the newest
                    // message; otherwise (chat hidden or scrolled up) the count goes to the tab.
                    if ((!fragment.messageList.canScrollVertically(1) || !((ShowChannel) fragment.getActivity()).isCurrentTabSelected()) && ((ShowChannel) fragment.getActivity()).isCurrentTabSelected()) {
                        // The scroll target is the last index: 5 items scroll to 4, and an empty
                        // list stays at 0.
                        int size = ((ArrayList) fragment.adapter.items).size();
                        if (size > 0) {
                            size--;
                        }
                        RecyclerView recyclerView = fragment.messageList;
                        // While layout is suppressed, no scroll is made, and a missing layout
                        // manager only logs an error.
                        if (!recyclerView.isLayoutSuppressed()) {
                            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                            if (layoutManager == null) {
                                Log.e("RecyclerView",
                                        "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                            } else {
                                recyclerView.smoothScrollToPosition(size);
                            }
                        }
                    } else {
                        ((ShowChannel) fragment.getActivity()).updateUnreadBadge(count);
                    }
                    // The adapter is notified in both branches. Any exception, for example from a
                    // fragment that has lost its activity, is only logged.
                    fragment.adapter.notifyDataSetChanged();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                String reply = (String) result;
                try {
                    JSONObject json = new JSONObject(reply);
                    if (json.getString("result").equals("ok")) {
                        // Only an ok result clears the input, so the text stays in place after a
                        // failed send and can be sent again.
                        fragment.inputField.setText("");
                    } else {
                        ChannelUtils.showToast(fragment.requireContext(), fragment.getString(R.string.chat_request_failed));
                    }
                } catch (Exception e) {
                    ChannelUtils.showToast(fragment.requireContext(), fragment.getString(R.string.chat_bad_response));
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the send button returns and the spinner hides whatever
                    // the outcome, undoing onPreExecute.
                    fragment.sendButton.setVisibility(View.VISIBLE);
                    fragment.progressBar.setVisibility(View.GONE);
                }
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        // Only the send kind shows progress; deletion and polling change no views before they run.
        switch (this.kind) {
            case 0:
            case 1:
                return;
            default:
                fragment.sendButton.setVisibility(View.GONE);
                fragment.progressBar.setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        switch (this.kind) {
            case 0:
                String[] deleteProgress = (String[]) values;
                return;
            case 1:
                ChatMessage message = (ChatMessage) values[0];
                MessageAdapter messageAdapter = this.fragment.adapter;
                // Duplicates are found by id with a linear scan of the list.
                int id = message.id;
                Iterator it = ((ArrayList) messageAdapter.items).iterator();
                boolean exists = false;
                while (it.hasNext()) {
                    if (((ChatMessage) it.next()).id == id) {
                        exists = true;
                        break;
                    }
                }
                // Skip messages already shown and messages meant for another country
                if (!exists && !(message.type == 1
                        && !message.toCountryCode.equals("")
                        && !message.toCountryCode.equalsIgnoreCase(UserAccount.getInstance().countryCode))) {
                    // A message is kept when its id is new and it is not type 1 aimed at another
                    // country. An empty target code, or one that matches the user's code ignoring
                    // case, passes.
                    ArrayList messages = this.fragment.messages;
                    // The list is capped at 1000. When it is full, the oldest entry at index 0 is
                    // dropped before the add, so a full list takes a new message and stays at
                    // 1000.
                    if (messages.size() >= 1000) {
                        messages.remove(0);
                    }
                    messages.add(message);
                    // Counted for onPostExecute, which puts the count on the unread badge when the
                    // chat is not in view at the bottom.
                    this.appended++;
                    messageAdapter.notifyDataSetChanged();
                }
                return;
            default:
                String[] sendProgress = (String[]) values;
                return;
        }
    }
}
