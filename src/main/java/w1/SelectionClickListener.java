/*
 * Stores the tapped row's position in the adapter's layoutId, then has the adapter redraw its rows
 * so the list shows the new choice.
 */
package w1;

import android.view.View;

import com.tv.watchat.OptionsAdapter;

/** Selects the tapped row of OptionsAdapter's selection list (mode 2). */
public final class SelectionClickListener implements View.OnClickListener {
    public final OptionsAdapter adapter;
    public final int position;

    public SelectionClickListener(OptionsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Without the redraw the stored choice would not show until rows are bound again.
        adapter.layoutId = position;
        adapter.notifyDataSetChanged();
    }
}
