/*
 * Routes a click to one of several actions chosen by the kind code given at construction, so one
 * listener class serves several lists and a favorite button. Kinds 0 to 3 read the clicked row's
 * current adapter position from the view holder passed as item, then act on the owner adapter or
 * its host. Any other kind treats item as a channel and toggles its favorite state for the owning
 * fragment.
 */
package com.tv.watchat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Each value expects owner and item of matching types, and a
     * mismatch throws ClassCastException only when the click happens.
     */
    public final int kind;
    public final Object owner;
    public final Object item;

    public ActionClickListener(int kind, Object owner, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PickerActivity pickerActivity = (PickerActivity) ((MessageAdapter) this.owner).host;
                // The picked value is one-based: the first row (position 0) reports 1, and the
                // third row reports 3.
                int pickedValue = ((androidx.recyclerview.widget.RecyclerView.ViewHolder) this.item).getAdapterPosition() + 1;
                ((ShowProfileEdit) pickerActivity).onItemPicked(pickedValue);
                return;
            case 1:
                // The position is read at click time, so it follows rows that moved after binding.
                int categoryPosition = ((androidx.recyclerview.widget.RecyclerView.ViewHolder) this.item).getAdapterPosition();
                OptionsAdapter optionsAdapter = (OptionsAdapter) this.owner;
                ChannelCategory channelCategory = (ChannelCategory) ((ArrayList) optionsAdapter.items).get(categoryPosition);
                ((ChannelListFragment) optionsAdapter.extra).showChannel(channelCategory);
                return;
            case 2:
                int messagePosition = ((androidx.recyclerview.widget.RecyclerView.ViewHolder) this.item).getAdapterPosition();
                ChatMessage chatMessage = (ChatMessage) ((ArrayList) ((MessageAdapter) this.owner).items).get(messagePosition);
                return;
            case 3:
                OptionsAdapter countriesAdapter = (OptionsAdapter) this.owner;
                CountryItem countryItem = (CountryItem) ((ArrayList) countriesAdapter.items).get(((androidx.recyclerview.widget.RecyclerView.ViewHolder) this.item).getAdapterPosition());
                ShowCountriesList showCountriesList = (ShowCountriesList) countriesAdapter.host;
                Intent intent = new Intent();
                intent.putExtra("country_code", countryItem.countryCode);
                // Returns the chosen country code to the activity that started the list, then
                // closes it.
                showCountriesList.setResult(Activity.RESULT_OK, intent);
                showCountriesList.finish();
                return;
            default:
                FavoriteStore favoriteStore = ChannelUtils.favorites;
                ChannelItem channelItem = (ChannelItem) this.item;
                boolean isFavorite = favoriteStore.isFavorite(channelItem);
                ChannelInfoFragment channelInfoFragment = (ChannelInfoFragment) this.owner;
                // The icon is switched after the store changes, so it shows the new state: a
                // favorite turns off, and any other channel turns on.
                if (isFavorite) {
                    ChannelUtils.removeFavorite(channelInfoFragment.getActivity(), channelItem);
                    channelInfoFragment.favoriteButton.setImageDrawable(channelInfoFragment.getActivity().getDrawable(R.drawable.ic_favorite_off));
                } else {
                    ChannelUtils.addFavorite(channelInfoFragment.getActivity(), channelItem);
                    channelInfoFragment.favoriteButton.setImageDrawable(channelInfoFragment.getActivity().getDrawable(R.drawable.ic_favorite_on));
                }
                return;
        }
    }
}
