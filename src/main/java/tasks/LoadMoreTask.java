package tasks;

import android.os.AsyncTask;

import com.tv.watchat.EndlessListAdapter;

/**
 * Loads the next page of older comments for an EndlessListAdapter off the UI thread, then appends
 * the page to the list. An empty page or a failure removes the spinner row, which ends the paging.
 */
public final class LoadMoreTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * This must be set before execute(), because both callbacks read it.
     */
    public EndlessListAdapter adapter;

    @Override
    public final Boolean doInBackground(Void... params) {
        // As on the adapter's inline path, a failure stops further loading.
        try {
            return adapter.fetchNextPage();
        } catch (Exception e) {
            e.printStackTrace();
            // false, like an empty page, makes setLoading remove the spinner row.
            return false;
        }
    }

    @Override
    public final void onPostExecute(Boolean more) {
        // onPostExecute runs on the UI thread, so the list and the adapter are changed only there.
        adapter.listener.items.addAll(adapter.pendingItems);
        // Dropping the spinner view lets its next showing fetch the following page.
        adapter.loadingView = null;
        adapter.setLoading(more);
        adapter.listener.notifyDataSetChanged();
    }
}
