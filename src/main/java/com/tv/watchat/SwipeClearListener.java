/*
 * ItemTouchHelper callback that ChannelListFragment attaches only in the -2 category view. It
 * moves each dragged channel in both the side adapter's list and ChannelUtils.favorites, then
 * rebinds and persists through clearView.
 */
package com.tv.watchat;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/** Drag-to-reorder of the ranked favorites list; the new order is saved when a drag ends. */
public final class SwipeClearListener extends ItemTouchHelper.Callback {

    public final ChannelListFragment fragment;


    public SwipeClearListener(ChannelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag directions are up and down only; swipe flags are 0, so onSwiped is never triggered.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    /** Moves the channel in the shown list and in the favorites store, where its index may differ. */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPosition = from.getAdapterPosition();
        int toPosition = to.getAdapterPosition();
        ChannelAdapter adapter = fragment.sideAdapter;
        FavoriteStore store = ChannelUtils.favorites;
        // Each channel is wrapped in a FavoriteItem, matched through findFavorite, and its index
        // is then taken in the favorites list.
        int fromIndex = store.getFavorites().indexOf(store.findFavorite(new FavoriteItem((ChannelItem) adapter.items.get(fromPosition))));
        int toIndex = store.getFavorites().indexOf(store.findFavorite(new FavoriteItem((ChannelItem) adapter.items.get(toPosition))));
        // Swaps rather than removes and inserts; a drag reported as 0→1 and then 1→2 turns [A, B,
        // C] into [B, A, C] and then [B, C, A] in both lists.
        store.swapFavorites(fromIndex, toIndex);
        Collections.swap(adapter.items, fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }


    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        // ItemTouchHelper stores the row's elevation before a drag under this tag; the override
        // restores it and resets the offsets itself.
        Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            float notSwipedElevation = (float) tag;
            androidx.core.view.ViewCompat.setElevation(itemView, notSwipedElevation);
        }

        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        itemView.setTranslationX(0f);
        itemView.setTranslationY(0f);

        // Rebinds all rows once the drag ends, after the individual notifyItemMoved calls.
        fragment.sideAdapter.notifyDataSetChanged();
        // Saves once per drag here instead of on every onMove step.
        ChannelUtils.saveFavorites(fragment.getActivity());
    }


}
