package wrapper;

import android.database.DataSetObserver;

import com.tv.watchat.EndlessListAdapter;

/**
 * Registered on the adapter that EndlessListAdapter wraps, and passes its changes on to the
 * wrapper, so the list showing the wrapper redraws. Kind 0 is the only kind.
 */
public final class WrapperObserver extends DataSetObserver {
    public final EndlessListAdapter adapter;
    public final int kind;

    public WrapperObserver(EndlessListAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onChanged() {
        // Without this, changes in the wrapped adapter would not reach the views that watch the
        // wrapper.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        // An invalidation is passed on as an invalidation, not as a change.
        adapter.notifyDataSetInvalidated();
    }
}
