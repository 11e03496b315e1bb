/*
 * Wraps a list adapter and, while loadingFlag is true, adds one loading row after its items. The
 * first time that row is drawn, it starts fetching the next page of older comments for the owning
 * CommentsScreen, either through LoadMoreTask on the thread pool or synchronously inside getView.
 * fetchNextPage leaves the page in pendingItems, and its result, passed to setLoading, decides
 * whether the row stays. innerAdapter, loadingFlag, listener, owner and pendingItems must all be
 * set before the list is drawn.
 */
package com.tv.watchat;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

import okhttp3.MediaType;
import network.HttpSender;
import okhttp3.Request;
import tasks.LoadMoreTask;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EndlessListAdapter extends BaseAdapter {
    public ListAdapter innerAdapter;
    public AtomicBoolean loadingFlag;
    public ChannelListener listener;
    public boolean useAsyncTask;
    public View loadingView;
    /**
     * Raw list of ChatMessageRecord rows filled by fetchNextPage. It must be non-null before the
     * loading row is first drawn, because getView reads its size.
     */
    public ArrayList pendingItems;

    public CommentsScreen owner;

    /**
     * Fetches up to 20 older comments before screen.lastCommentId, blocking on the network, and
     * stores them in pendingItems. Returns true if the cursor moved, even with no row kept; a network or
     * parse failure shows a message and returns false.
     */
    public final boolean fetchNextPage() {
        final CommentsScreen screen = owner;
        // Raised for the whole request and lowered in finally, so it is cleared even when the
        // fetch fails.
        screen.loadingPrevious = true;
        // Kept so the method can tell afterwards whether the cursor moved.
        final int firstId = screen.lastCommentId;

        final ArrayList itemList = new ArrayList();
        try {
            JSONObject query = new JSONObject();
            query.put("op", "lstprev");
            query.put("cid", 1);
            query.put("lastid", screen.lastCommentId);
            query.put("size", 20);
            query.put("sfx", AppConfig.platformName);
            query.put("cc", ChannelUtils.listCategories.getCountryCode());
            query.put("ccc", AppConfig.countryCode);                    // CountryAppConfig
            if (ChannelUtils.isGoogleBuild())
                query. put("xxx", 0);
            if (ChannelUtils.enabled)
                query.toString();

            okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), query.toString());

            Request.Builder builder = new Request.Builder();
            builder.url(AppConfig.cdnBaseUrl);
            builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");  // Don't cache at all!
            builder.addHeader("Pragma", "no-cache");
            builder.addHeader("Expires", "0");
            builder.post(body);
            okhttp3.Request request = builder.build();

            String result = HttpSender.getClient(screen.getActivity()).newCall(request).execute().body().string();
            result = result.trim();

            final JSONObject json = new JSONObject(result);
            final String returnResult = json.getString("result");
            final String returnMessage = json.getString("message");
            // Any reply other than result ok with exists 1 leaves the list empty and the cursor
            // unchanged, so the method returns false.
            if (returnResult.equals("ok")) {
                final int exists = json.getInt("exists");
                if (exists == 1) {
                    final JSONArray reply = json.getJSONArray("comments");
                    for (int i=0;i<reply.length();i++) {
                        try {
                            final JSONObject row = reply.getJSONObject(i);
                            final ChatMessageRecord record = ChatMessageRecord.fromJson(row);
                            // Type 1 records aimed at a country other than the user's are left out
                            // of the page.
                            if (record.type == 1 && !record.toCountryCode.equals("")) {
                                if (!record.toCountryCode.equals(UserAccount.getInstance().countryCode)) {
                                    screen.lastCommentId = record.id;
                                    continue;
                                }
                            }
                            itemList.add(record);
                            // Advances the paging cursor per kept row, so the next call continues
                            // after the last accepted comment. Skipped rows move it above.
                            screen.lastCommentId = record.id;
                        }
                        catch (Exception e) {
                            // A bad row is logged and skipped without moving the cursor, and the
                            // rest of the page still loads.
                            e.printStackTrace();
                        }
                    } // for
                } // if
            } // if
        }
        catch (Exception e) {
            e.printStackTrace();
            // The toast is posted to the UI thread because this code may run on a worker thread.
            screen.getActivity().runOnUiThread(() -> ChannelUtils.showToast(screen.getActivity(), screen.getString(R.string.NETWORK_ERROR)));
        }
        finally {
            screen.loadingPrevious = false;
        }

        // The list is replaced on every call, so a failed fetch leaves an empty list, not the
        // previous page.
        pendingItems = itemList;
        if (ChannelUtils.enabled) pendingItems.size();
        // Example: if all 20 rows are filtered out, the cursor still moved, so true keeps the
        // loading row and its next showing asks again. An empty reply with an unchanged cursor
        // returns false, and the row goes away.
        return (pendingItems.size() != 0 || screen.lastCommentId != firstId);
    }

    @Override
    public final boolean areAllItemsEnabled() {return false;}

    /**
     * Notifies only when the flag actually changes. Going from false to true adds one row to
     * getCount, and going from true to false removes it.
     */
    public final void setLoading(boolean loading) {
        boolean unchanged;
        if (loading == loadingFlag.get())
            unchanged = true;
        else
            unchanged = false;
        loadingFlag.set(loading);
        if (unchanged == false)
            notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        final boolean flag = loadingFlag.get();
        final Adapter adapter = innerAdapter;
        int count;
        if (flag == true) {
            count = adapter.getCount() + 1;
            return count;
        }
        count = adapter.getCount();
        return count;
    }

    @Override
    public final Object getItem(int i) {
        final Adapter adapter = innerAdapter;
        // An index at or past the inner count is the loading row, which has no item.
        if (i >= adapter.getCount()) {
            return null;
        }
        Object retval = adapter.getItem(i);
        return retval;
    }

    @Override
    public final long getItemId(int i) {
        return innerAdapter.getItemId(i);
    }

    @Override
    public final int getItemViewType(int i) {
        final Adapter adapter = innerAdapter;
        // -1 is AdapterView's ignore type, so the list does not recycle the loading row's view
        // into other positions.
        if (i == adapter.getCount()) {
            return -1;
        }
        else {
            return adapter.getItemViewType(i);
        }
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        View retval;
        if (i == innerAdapter.getCount() && loadingFlag.get()) {
            // A non-null loadingView means the fetch for this showing has already started, so
            // later layout passes reuse the view instead of fetching again.
            if (loadingView == null) {
                final int size = pendingItems.size();
                final Context context = viewGroup.getContext();
                final LayoutInflater inflater = LayoutInflater.from(context);
                loadingView = inflater.inflate(R.layout.row, null);
                View iconView = loadingView.findViewById(R.id.row_icon);
                iconView.setVisibility(View.GONE);
                ProgressBar spinner = loadingView.findViewById(R.id.row_spinner);
                spinner.setIndeterminateDrawable(ChannelUtils.spinnerDrawable);
                spinner.setVisibility(View.VISIBLE);
                // With useAsyncTask, the task is given this adapter and runs on the shared thread
                // pool, so the layout pass does not wait for the network.
                if (useAsyncTask) {
                    LoadMoreTask task = new LoadMoreTask();
                    task.adapter = this;
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    try {
                        // Here the fetch runs on the thread that draws the list, and its result
                        // decides through setLoading whether the loading row stays. An exception
                        // that escapes the fetch clears the flag.
                        setLoading(fetchNextPage());
                    }
                    catch (Exception e) {
                        android.util.Log.e("EndlessAdapter", "Exception in cacheInBackground()", e);
                        setLoading(false);
                    }
                    // Once this layout pass is over, as LoadMoreTask does, the page is appended,
                    // and dropping the spinner view lets its next showing fetch the following page.
                    viewGroup.post(() -> {
                        listener.items.addAll(pendingItems);
                        loadingView = null;
                        listener.notifyDataSetChanged();
                    });
                }
                retval = loadingView;
                return retval;
            }
            else {
                retval = loadingView;
                return retval;
            }
        } // if (i == innerAdapter.getCount() && loadingFlag.get() == true)
        retval = innerAdapter.getView(i, convertView, viewGroup);
        return retval;
    }

    @Override
    public final int getViewTypeCount() {
        return innerAdapter.getViewTypeCount() + 1;
    }

    @Override
    public final boolean isEnabled(int i) {
        final ListAdapter adapter = innerAdapter;
        // The loading row is never clickable, which is also why areAllItemsEnabled returns false.
        if (i >= adapter.getCount()) {
            return false;
        }
        return adapter.isEnabled(i);
    }
}
