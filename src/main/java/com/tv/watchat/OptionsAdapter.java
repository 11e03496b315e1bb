/*
 * One RecyclerView adapter serves three lists, chosen by the constructor and fixed in viewType.
 * Mode 0 shows ChannelCategory entries, mode 1 shows CountryItem entries, and mode 2 is a string
 * picker with one highlighted row. items, extra and host are untyped, and each mode casts them
 * back to what its own constructor stored, so a field set for one mode cannot be read as
 * another's. onCreateViewHolder builds the holder type for the mode. onBindViewHolder fills the
 * holder and attaches a click listener that carries this adapter and either the holder or the
 * position.
 */
package com.tv.watchat;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public final class OptionsAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    /**
     * Fixed at construction: 0 for categories, 1 for countries, 2 for the string picker; every
     * override switches on it.
     */
    public final int viewType;

    /**
     * Modes 0 and 1 use this as the row layout to inflate; mode 2 instead compares it with each
     * position to mark the selected row, and since the mode 2 constructor leaves it at 0, row 0
     * shows as selected until it is changed.
     */
    public int layoutId;
    /**
     * Mode 0 stores the FragmentActivity used for drawables and strings; mode 2 stores the
     * w1.SelectionHost whose context inflates rows.
     */
    public KeyEvent.Callback host;
    public Object items;
    public Object extra;

    public OptionsAdapter(FragmentActivity host, ChannelListFragment fragment, ArrayList<ChannelCategory> categories) {
        this.viewType = 0;
        this.layoutId = R.layout.category_item;
        this.host = host;
        this.extra = fragment;
        this.items = categories;
    }
    /**
     * Mode 1 leaves items, extra and layoutId unset, so they must be assigned before the list
     * binds or getItemCount() and onBindViewHolder() will fail.
     */
    public OptionsAdapter() {
        this.viewType = 1;
    }

    /**
     * Mode 2 shows one row per entry of values; amount is kept in extra.
     */
    public OptionsAdapter(w1.SelectionHost host, String[] values, float[] amount) {
        this.viewType = 2;
        this.host = host;
        this.items = values;
        this.extra = amount;
    }

    @Override
    public long getItemId(int position) {
        switch (viewType) {
            case 0:
                return super.getItemId(position);

            case 1:
                return 0;

            default:
                return super.getItemId(position);
        }
    }

    @Override
    public int getItemCount() {
        // Modes 0 and 1 count an ArrayList, mode 2 a String array.
        switch (viewType) {
            case 0:
                return ((ArrayList) items).size();

            case 1:
                return ((ArrayList) items).size();

            default:
                return ((String[]) items).length;
        }
    }

    @Override
    public void onBindViewHolder(final androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 0:
                // Mode 0 looks the category up by the holder's current adapter position rather
                // than the position argument.
                int currentPosition = holder.getAdapterPosition();
                final ChannelCategory category = (ChannelCategory) ((ArrayList) items).get(currentPosition);

                // A null entry is skipped, leaving the row's views as they were last bound.
                if (category != null) {
                    ((ChannelViewHolder) holder).itemView.setOnClickListener(new ActionClickListener(1, this, holder));

                    // -1 marks no icon or no tint; without an icon the previous drawable stays,
                    // while without a tint any earlier filter is cleared so a reused row is not
                    // tinted.
                    if (category.iconId != -1)
                        ((ChannelViewHolder) holder).iconView.setImageDrawable(((FragmentActivity) host).getDrawable(category.iconId));

                    if (category.tintColor != -1)
                        ((ChannelViewHolder) holder).iconView.setColorFilter(category.tintColor, PorterDuff.Mode.SRC_IN);
                    else
                        ((ChannelViewHolder) holder).iconView.clearColorFilter();

                    // Only the category with id -1 shows a flag, and only while isUnset() is false;
                    // every other path nulls the flag so a recycled row does not keep a stale one.
                    if (category.id == -1) {
                        if (!ChannelUtils.tabCategories.isUnset()) {
                            final Drawable drawable = ((CountryItem) (ChannelUtils.tabCategories.selected)).loadFlag(((FragmentActivity) host));
                            ((ChannelViewHolder) holder).flagView.setImageDrawable(drawable);
                        } else
                            ((ChannelViewHolder) holder).flagView.setImageDrawable(null);
                    } else
                        ((ChannelViewHolder) holder).flagView.setImageDrawable(null);

                    ((ChannelViewHolder) holder).countView.setVisibility(View.VISIBLE);
                    ((ChannelViewHolder) holder).countView.setText(category.getChannelsCount() + "");

                    // An empty name labels the catch-all entry with the show_all string; any other
                    // name is capitalized through ChannelUtils.
                    final String categoryName = !category.name.equals("") ? ChannelUtils.capitalize(category.name) : ((FragmentActivity) host).getString(R.string.show_all);
                    ((ChannelViewHolder) holder).titleView.setText(categoryName);
                }
                break;

            case 1:
                holder.itemView.setOnClickListener(new ActionClickListener(3, this, holder));

                // Mode 1 uses the position argument directly, and extra must be the
                // ShowCountriesList activity, which supplies the label string and loads the flag.
                CountryItem countryItem = (CountryItem) ((ArrayList) items).get(position);
                ((ChannelViewHolder) holder).titleView.setText(countryItem.countryName);

                // For a country with 12 channels this gives "12" plus a space and the
                // title_channels text.
                String channelsText = countryItem.channelsCount + " " + ((ShowCountriesList) extra).getString(R.string.title_channels);
                ((ChannelViewHolder) holder).subtitleView.setText(channelsText);

                Drawable drawable = countryItem.loadFlag((ShowCountriesList) extra);
                ((ChannelViewHolder) holder).iconView.setImageDrawable(drawable);
                break;

            default:
                w1.SelectionViewHolder selectionHolder = (w1.SelectionViewHolder) holder;

                String[] values = (String[]) items;
                // The bounds check leaves the text unchanged for a position past the end of the
                // array.
                if (position < values.length)
                    selectionHolder.textView.setText(values[position]);

                // Only the row whose position equals layoutId is selected with a visible marker;
                // INVISIBLE keeps the marker's space so rows stay aligned.
                if (position == layoutId) {
                    selectionHolder.itemView.setSelected(true);
                    selectionHolder.markerView.setVisibility(View.VISIBLE);
                } else {
                    selectionHolder.itemView.setSelected(false);
                    selectionHolder.markerView.setVisibility(View.INVISIBLE);
                }

                // The listener captures the position of this bind together with the adapter.
                selectionHolder.itemView.setOnClickListener(new w1.SelectionClickListener(this, position));

                break;
        }
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        androidx.recyclerview.widget.RecyclerView.ViewHolder selectedHolder;

        View view;
        // The switch reads the adapter's own viewType field, not the parameter, so every row of
        // one adapter gets the same holder type.
        switch (this.viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                selectedHolder = new ChannelViewHolder(view);

                ((ChannelViewHolder) selectedHolder).titleView = view.findViewById(R.id.mainTitleView);
                ((ChannelViewHolder) selectedHolder).countView = view.findViewById(R.id.countView);
                ((ChannelViewHolder) selectedHolder).iconView = view.findViewById(R.id.iconView);
                ((ChannelViewHolder) selectedHolder).flagView = view.findViewById(R.id.flagView);
                TextView subtitleView = view.findViewById(R.id.subtitleView);
                break;

            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                selectedHolder = new ChannelViewHolder(view);
                ((ChannelViewHolder) selectedHolder).titleView = view.findViewById(R.id.mainTitleView);
                ((ChannelViewHolder) selectedHolder).subtitleView = view.findViewById(R.id.subtitleView);
                ((ChannelViewHolder) selectedHolder).iconView = view.findViewById(R.id.iconView);
                break;

            default:
                // Mode 2 inflates a fixed layout from the host's context and does not use
                // layoutId.
                view = LayoutInflater.from(((w1.SelectionHost) host).getContext()).inflate(R.layout.selection_item, parent, false);
                selectedHolder = new w1.SelectionViewHolder(view);
                break;
        }

        return selectedHolder;
    }

}
