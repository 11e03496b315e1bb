package com.tv.watchat;

import android.os.AsyncTask;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import catalog.CategoryGroup;
import okhttp3.Request;
import okhttp3.MediaType;
import network.HttpSender;

/**
 * One task class serves three jobs chosen by kind: 0 deletes a message, 1 fetches newer messages,
 * any other value posts a new message.
 */
public final class ChatMessageTask extends AsyncTask {
    public final int kind;
    public final ChatFragment fragment;
    // Kind 1: the messages that onProgressUpdate appended
    private int appended;

    private final void cleanupTask() {
    }

    private final void prepareTask() {
    }

    public ChatMessageTask(ChatFragment chatFragment, int i) {
        this.kind = i;
        this.fragment = chatFragment;
    }

    /**
     * Runs off the UI thread. Kinds 0 and 2 return the trimmed response body as a String (empty or
     * a resource string on failure), and kind 1 hands each message it reads to onProgressUpdate.
     */
    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.kind) {
            case 0:
                ChatMessage[] chatMessageArr = (ChatMessage[]) objArr;
                String str;
                try {
                    // An empty argument array throws here and lands in the outer catch, so the
                    // result is "" rather than a crash.
                    ChatMessage chatMessage = chatMessageArr[0];
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("op", "del");
                        jSONObject.put("cid", chatMessage.id);
                        jSONObject.put("sfx", AppConfig.platformName);
                        Request.Builder requestBuilder = new Request.Builder();
                        okhttp3.RequestBody create = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jSONObject.toString());
                        requestBuilder.url(AppConfig.fallbackUrl);
                        requestBuilder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
                        requestBuilder.addHeader("Pragma", "no-cache");
                        requestBuilder.addHeader("Expires", "0");
                        requestBuilder.post(create);
                        okhttp3.Request build = requestBuilder.build();
                        str = HttpSender.getClient(this.fragment.getActivity()).newCall(build).execute().body().string().trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed request yields a localized text instead of JSON, so the JSON
                        // parse in onPostExecute fails and reports through its catch branch.
                        str = this.fragment.requireContext().getString(R.string.chat_request_failed);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    e2.getMessage();
                    boolean z3 = ChannelUtils.enabled;
                    str = "";
                }
                return str;
            case 1:
                // Expects exactly three Longs in order: last date, selected chat, welcome-message
                // flag. A shorter array throws before the try and is not caught here.
                Long[] lArr = (Long[]) objArr;
                long longValue = lArr[0].longValue();
                long longValue2 = lArr[1].longValue();
                long longValue3 = lArr[2].longValue();
                try {
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("op", "lstnext");
                    jSONObject2.put("cid", 1);
                    jSONObject2.put("lastdate", longValue);
                    jSONObject2.put("chatselected", longValue2);
                    jSONObject2.put("welcomemessagereceived", longValue3);
                    // The server is asked for at most 20 messages per poll.
                    jSONObject2.put("size", 20);
                    jSONObject2.put("sfx", AppConfig.platformName);
                    CategoryGroup categoryList = ChannelUtils.listCategories;
                    // With no country selected, "US" is written back into the shared category
                    // list, so later reads see it as the selection too.
                    if ((CountryItem) categoryList.selected == null) {
                        categoryList.selected = categoryList.findCountry("US");
                    }
                    jSONObject2.put("cc", ((CountryItem) categoryList.selected).countryCode);
                    jSONObject2.put("ccc", AppConfig.countryCode);
                    if (ChannelUtils.isGoogleBuild()) {
                        jSONObject2.put("xxx", 0);
                    }
                    okhttp3.RequestBody create2 = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jSONObject2.toString());
                    Request.Builder requestBuilder2 = new Request.Builder();
                    requestBuilder2.url(AppConfig.fallbackUrl);
                    requestBuilder2.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
                    requestBuilder2.addHeader("Pragma", "no-cache");
                    requestBuilder2.addHeader("Expires", "0");
                    requestBuilder2.post(create2);
                    String trim = HttpSender.getClient(this.fragment.getActivity()).newCall(requestBuilder2.build()).execute().body().string().trim();
                    JSONObject jSONObject3 = new JSONObject(trim);
                    String string = jSONObject3.getString("result");
                    jSONObject3.getString("message");
                    // Messages are read only when result is "ok" and exists is 1. Any other reply
                    // adds nothing and returns 0.
                    if (string.equals("ok") && jSONObject3.getInt("exists") == 1) {
                        JSONArray jSONArray = jSONObject3.getJSONArray("messages");
                        int i2 = 0;
                        while (i2 < jSONArray.length()) {
                            // The per-item try means one malformed message is skipped without
                            // dropping the rest of the batch.
                            try {
                                ChatMessage chatMessage2 = ChatMessage.fromJson(jSONArray.getJSONObject(i2));
                                // The message is checked and appended in onProgressUpdate, on the UI
                                // thread, where the adapter reads the same list.
                                publishProgress(chatMessage2);
                            } catch (Exception e5) {
                                boolean z11 = ChannelUtils.enabled;
                                e5.printStackTrace();
                            }
                            i2++;
                        }
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                // After a failure, onPostExecute still reports what was appended before it.
                return null;
            default:
                ChatMessage[] chatMessageArr2 = (ChatMessage[]) objArr;
                String str2;
                try {
                    ChatMessage chatMessage3 = chatMessageArr2[0];
                    JSONObject jSONObject4 = new JSONObject();
                    jSONObject4.put("op", "new");
                    jSONObject4.put("from_uid", chatMessage3.fromUid);
                    jSONObject4.put("from_nickname", chatMessage3.fromNickname);
                    jSONObject4.put("data_type", chatMessage3.dataType);
                    jSONObject4.put("channel_id", chatMessage3.channelId);
                    jSONObject4.put("channel_name", chatMessage3.channelName);
                    jSONObject4.put("channel_logo", chatMessage3.channelLogo);
                    jSONObject4.put("channel_url", chatMessage3.channelUrl);
                    jSONObject4.put("comment", chatMessage3.comment);
                    jSONObject4.put("sfx", AppConfig.platformName);
                    jSONObject4.put("cc", UserAccount.getInstance().countryCode);
                    okhttp3.RequestBody create3 = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jSONObject4.toString());
                    Request.Builder requestBuilder3 = new Request.Builder();
                    requestBuilder3.url(AppConfig.fallbackUrl);
                    requestBuilder3.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
                    requestBuilder3.addHeader("Pragma", "no-cache");
                    requestBuilder3.addHeader("Expires", "0");
                    requestBuilder3.post(create3);
                    okhttp3.Request build2 = requestBuilder3.build();
                    // The caller has already hidden the send button, and onPostExecute restores it
                    // in a finally block, whatever this request returns.
                    boolean z15 = ChannelUtils.enabled;
                    str2 = HttpSender.getClient(this.fragment.getActivity()).newCall(build2).execute().body().string().trim();
                } catch (Exception e7) {
                    e7.printStackTrace();
                    str2 = "";
                }
                return str2;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                ChatFragment chatFragment = this.fragment;
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    if (jSONObject.getString("result").equals("ok")) {
                        // The message to remove is identified by the cid the server echoes back,
                        // not by the message that was passed in.
                        int i = jSONObject.getInt("cid");
                        Iterator it = chatFragment.messages.iterator();
                        Object obj2 = null;
                        boolean found = false;
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (((ChatMessage) next).id == i) {
                                obj2 = next;
                                found = true;
                                break;
                            }
                        }
                        // If no message has that id, nothing changes and no error is shown.
                        if (found) {
                            chatFragment.messages.remove(obj2);
                            chatFragment.adapter.notifyDataSetChanged();
                            return;
                        }
                        return;
                    }
                    ChannelUtils.showToast(chatFragment.requireContext(), chatFragment.getString(R.string.chat_request_failed));
                    return;
                } catch (Exception e) {
                    ChannelUtils.showToast(chatFragment.requireContext(), chatFragment.getString(R.string.chat_bad_response));
                    e.printStackTrace();
                    return;
                }
            case 1:
                Integer num = this.appended;
                ChatFragment chatFragment2 = this.fragment;
                try {
                    // Simplifies to: chat visible and at the bottom. Then it scrolls to the newest
                    // message; otherwise (chat hidden or scrolled up) the count goes to the tab.
                    if ((!chatFragment2.messageList.canScrollVertically(1) || !((ShowChannel) chatFragment2.getActivity()).isCurrentTabSelected()) && ((ShowChannel) chatFragment2.getActivity()).isCurrentTabSelected()) {
                        int size = ((ArrayList) chatFragment2.adapter.items).size();
                        if (size > 0) {
                            // Scroll target is the last index. With an empty list it stays 0.
                            size--;
                        }
                        RecyclerView recyclerView = chatFragment2.messageList;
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
                        ((ShowChannel) chatFragment2.getActivity()).updateUnreadBadge(num);
                    }
                    chatFragment2.adapter.notifyDataSetChanged();
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            default:
                String str2 = (String) obj;
                ChatFragment chatFragment3 = this.fragment;
                try {
                    JSONObject jSONObject2 = new JSONObject(str2);
                    if (jSONObject2.getString("result").equals("ok")) {
                        chatFragment3.inputField.setText("");
                    } else {
                        ChannelUtils.showToast(chatFragment3.requireContext(), chatFragment3.getString(R.string.chat_request_failed));
                    }
                } catch (Exception e3) {
                    ChannelUtils.showToast(chatFragment3.requireContext(), chatFragment3.getString(R.string.chat_bad_response));
                    e3.printStackTrace();
                } finally {
                    chatFragment3.sendButton.setVisibility(0);
                    chatFragment3.progressBar.setVisibility(8);
                }
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        // Only sending (kind 2) swaps the send button for the spinner. Delete and fetch run
        // without changing any UI.
        switch (this.kind) {
            case 0:
            case 1:
                return;
            default:
                ChatFragment chatFragment = this.fragment;
                chatFragment.sendButton.setVisibility(8);
                chatFragment.progressBar.setVisibility(0);
                return;
        }
    }

    @Override
    public final void onProgressUpdate(Object[] objArr) {
        switch (this.kind) {
            case 0:
                String[] strArr = (String[]) objArr;
                return;
            case 1:
                ChatMessage chatMessage2 = (ChatMessage) objArr[0];
                MessageAdapter messageAdapter = this.fragment.adapter;
                int i3 = chatMessage2.id;
                // The duplicate check scans the adapter's items, which
                // ChatFragment sets to this same messages list, so it is linear in
                // the list size.
                Iterator it = ((ArrayList) messageAdapter.items).iterator();
                boolean exists = false;
                while (it.hasNext()) {
                    if (((ChatMessage) it.next()).id == i3) {
                        exists = true;
                        break;
                    }
                }
                // Skip messages already shown and messages meant for another country
                if (!exists && !(chatMessage2.type == 1
                        && !chatMessage2.toCountryCode.equals("")
                        && !chatMessage2.toCountryCode.equalsIgnoreCase(UserAccount.getInstance().countryCode))) {
                    ArrayList arrayList = this.fragment.messages;
                    // The cap holds the list at 1000 entries by evicting the
                    // oldest, so the 1001st message drops index 0.
                    if (arrayList.size() >= 1000) {
                        arrayList.remove(0);
                    }
                    arrayList.add(chatMessage2);
                    // Counts only appended messages. Duplicates and messages for
                    // another country do not add to the count reported to the UI.
                    this.appended++;
                    messageAdapter.notifyDataSetChanged();
                }
                return;
            default:
                String[] strArr3 = (String[]) objArr;
                return;
        }
    }
}
