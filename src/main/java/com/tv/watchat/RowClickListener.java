/*
 * Handles a click on a channel row, keeping the row's item and holder, and acts by mode. Mode 0
 * removes a user entry from a profile screen, and mode 1 drops the item from the adapter list and
 * from history. Mode 2 asks for confirmation through a MessageDialog, and any other mode toggles
 * the favourite. Modes 0 and 1 read the holder's adapter position at click time, so the index
 * matches the row even after earlier removals have shifted it.
 */
package com.tv.watchat;

import android.view.View;

public final class RowClickListener implements View.OnClickListener {
    public final int mode;
    public final ChannelAdapter owner;
    public final ChannelItem item;
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder holder;

    public RowClickListener(ChannelAdapter host, ChannelItem channel, androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.owner = host;
        this.item = channel;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // Mode 0 needs the adapter's activity to be a ShowProfileView, or the cast throws.
                ShowProfileView profileView = (ShowProfileView) owner.activity;
                int channelId = item.getUserChannelId();
                int position = holder.getAdapterPosition();
                ChannelUtils.ensureNotFinishing(profileView);

                // No removal task starts while the profile view's isActive flag is set.
                if (!profileView.isActive) {
                    new RemoveUserTask(profileView, position).execute(new Integer[]{channelId});
                }

                break;

            case 1:
                // remove item from the list
                // if item is in the history, remove it there too
                if (ChannelUtils.history.isFavorite(item)) {
                    ChannelUtils.history.removeFavorite(item);

                    // History is saved only when something was removed from it.
                    ChannelUtils.saveHistory(owner.activity);
                }

                // remove from list
                owner.items.remove(holder.getAdapterPosition());
                // notifyDataSetChanged redraws every row, so rows after the removed one pick up
                // their new positions.
                owner.notifyDataSetChanged();
                break;

            case 2:
                // ask the user to confirm
                C1.RowAction deferredAction = new C1.RowAction(this, 28);

                // The dialog is given the RowAction to run on confirmation; its message is the
                // do_you_want_to string.
                final MessageDialog confirmDialog = new MessageDialog(owner.activity, deferredAction, null, owner.activity.getString(R.string.do_you_want_to));
                // If show() throws, the error is printed and the click ends with nothing done.
                try {
                    confirmDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            default:
                // Any other mode assumes the holder is an ChannelRowViewHolder; the icon is set to the
                // new favourite state immediately.
                if (ChannelUtils.favorites.isFavorite(item)) {
                    // The icon is set to the state after the toggle: the outline when the item is
                    // removed, the filled heart when it is added.
                    ChannelUtils.removeFavorite(owner.activity, item);
                    ((ChannelRowViewHolder) holder).favoriteIcon.setImageDrawable(owner.activity.getDrawable(R.drawable.ic_baseline_favorite_border_24));
                } else {
                    ChannelUtils.addFavorite(owner.activity, item);
                    ((ChannelRowViewHolder) holder).favoriteIcon.setImageDrawable(owner.activity.getDrawable(R.drawable.ic_baseline_favorite_24));
                }
                break;
        }
    }
}
