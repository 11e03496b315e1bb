/*
 * Binds ChannelItem entries to RecyclerView rows, using whichever row layout the caller passes.
 * onCreateViewHolder inflates that layout once per holder and caches its child views in a
 * ChannelRowViewHolder. onBindViewHolder then sets each row's text, icons, visibility and click
 * listeners. The public flags are read on every bind, and the hosting activity's type decides
 * which click listeners a row gets. Because holders are recycled, each bind resets the views it
 * may have changed for an earlier item.
 */
package com.tv.watchat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import listeners.DialogClickListener;

public final class ChannelAdapter extends RecyclerView.Adapter {

    /**
     * Holds ChannelItem objects. The caller's list is stored as passed, so sorting that list and
     * then calling notifyDataSetChanged reorders the rows, as ChannelsFragment.sort does.
     */
    public final ArrayList items;
    public final boolean multiSelect;
    public final Activity activity;
    public final int layoutId;
    /**
     * Display flags read during every bind. Set them before the adapter is attached, or call
     * notifyDataSetChanged after changing them.
     */
    public boolean hideActions = false;
    public boolean showFlags = false;
    public boolean showRanks = false;
    public boolean showRemove = false;
    public boolean readOnly = false;

    public ChannelAdapter(Activity activity, int layoutId, ArrayList items, boolean multiSelectEnabled) {
        this.layoutId = layoutId;
        this.activity = activity;
        this.items = items;
        this.multiSelect = multiSelectEnabled;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChannelItem item = (ChannelItem) items.get(position);
        ChannelRowViewHolder holder = (ChannelRowViewHolder) viewHolder;
        // Hidden first because a recycled holder may still show it; only the readOnly and
        // showRemove branches make it visible again.
        holder.lockIcon.setVisibility(View.GONE);
        if (readOnly) {
            holder.favoriteIcon.setVisibility(View.GONE);
            holder.reorderIcon.setVisibility(View.GONE);
            // readOnly assumes the host is a ShowProfileView, since the cast throws otherwise. The
            // lock appears only when that profile's uid equals the UserAccount instance's uid and
            // the item's user channel id is not -1.
            boolean isSelf = ((ShowProfileView)activity).userUid == UserAccount.getInstance().userUid;
            if (isSelf && item.getUserChannelId() != -1) {
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.lockIcon.setOnClickListener(new RowClickListener(this, item, viewHolder, 0));
            }
        }
        // This runs after the readOnly block, so when both flags are set the lock icon ends up
        // with action 1 instead of action 0.
        if (showRemove) {
            holder.favoriteIcon.setVisibility(View.GONE);
            holder.reorderIcon.setVisibility(View.GONE);
            holder.lockIcon.setVisibility(View.VISIBLE);
            RowClickListener removeClickListener = new RowClickListener(this, item, viewHolder, 1);
            holder.lockIcon.setOnClickListener(removeClickListener);
        }
        LinearLayout ratingStrip = holder.ratingLayout;
        // Without ranks the rating strip is hidden and the star gets action 3; with ranks the star
        // gets action 2 and the strip shows the row's rank.
        if (!showRanks) {
            ratingStrip.setVisibility(View.GONE);
            RowClickListener favClickListener = new RowClickListener(this, item, holder, 3);
            holder.favoriteIcon.setOnClickListener(favClickListener);
        } else if (showRanks) {
            holder.favoriteIcon.setVisibility(View.VISIBLE);
            holder.favoriteIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_star));
            ratingStrip.setVisibility(View.VISIBLE);
            final TextView rankText = holder.ratingLabel;
            // The rank is the 1-based adapter position, e.g. the row at position 2 shows "3".
            String rank = "" + (viewHolder.getAdapterPosition() + 1);
            rankText.setText(rank);
            RowClickListener favClickListener = new RowClickListener(this, item, viewHolder, 2);
            holder.favoriteIcon.setOnClickListener(favClickListener);
            // One dialog listener serves both the rank label and the rating bar.
            View.OnClickListener scoreClickListener = new DialogClickListener(this, 3);
            rankText.setOnClickListener(scoreClickListener);
            rankText.setOnClickListener(scoreClickListener);
            holder.ratingBar.setOnClickListener(scoreClickListener);
        }
        if (!readOnly) {
            // Each reliability panel shows only for a value above zero. For example, local 0 hides
            // progressLayout and foreign 45 shows buttonsLayout, and the labels read "0%" and
            // "45%".
            int localHealth = item.getLocalReliability();
            if (localHealth <= 0) {
                holder.progressLayout.setVisibility(View.GONE);
            } else {
                holder.progressLayout.setVisibility(View.VISIBLE);
            }
            int foreignHealth = item.getForeignReliability();
            if (foreignHealth <= 0) {
                holder.buttonsLayout.setVisibility(View.GONE);
            } else {
                holder.buttonsLayout.setVisibility(View.VISIBLE);
            }
            holder.loadingBar.setProgress(item.getLocalReliability());
            String localHealthText = String.valueOf(Math.round(item.getLocalReliability())) + "%";
            holder.titleView.setText(localHealthText);
            holder.downloadBar.setProgress(item.getForeignReliability());
            String foreignHealthText = String.valueOf(Math.round(item.getForeignReliability())) + "%";
            holder.subtitleView.setText(foreignHealthText);
        } else {
            // readOnly rows hide the details strip and skip the reliability bars entirely.
            holder.detailsLayout.setVisibility(View.GONE);
        }
        // An empty name falls back to the noname string resource; any other name is passed through
        // ChannelUtils.capitalize.
        String name = item.getName().equals("") ? activity.getString(R.string.noname_label) : ChannelUtils.capitalize(item.getName());
        holder.nameView.setText(name);
        LinearLayout flagStrip = holder.flagStrip;
        TextView numberLabel = holder.numberView;
        ImageView flagIcon = holder.flagView;
        if (showFlags) {
            flagStrip.setVisibility(View.VISIBLE);
            // The country is looked up by the item's country code. When none matches, or flags are
            // off, the image and label are cleared so a recycled row keeps no earlier channel's
            // flag.
            CountryItem country = ChannelUtils.listCategories.findCountry(item.getCountryCode());
            if (country != null) {
                flagIcon.setImageDrawable(country.loadFlag(activity));
                numberLabel.setText(country.countryName);
            } else {
                flagIcon.invalidate();
                flagIcon.setImageDrawable(null);
                numberLabel.setText("");
            }
        } else {
            flagStrip.setVisibility(View.GONE);
            flagIcon.invalidate();
            flagIcon.setImageDrawable(null);
            numberLabel.setText("");
        }
        // This runs after the rank branch. For real items outside readOnly mode, the star chosen
        // here (filled only for favorites) replaces the filled star set there; placeholders and
        // readOnly rows hide the details strip.
        if (!item.isPlaceholder() && !readOnly) {
            holder.detailsLayout.setVisibility(View.VISIBLE);
            FavoriteStore favorites = ChannelUtils.favorites;
            if (favorites.isFavorite(item)) {
                holder.favoriteIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_star));
            } else {
                holder.favoriteIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_star_empty));
            }
        } else {
            holder.detailsLayout.setVisibility(View.GONE);
        }
        String logo = item.getLogo();
        boolean enabled = ChannelUtils.enabled;
        ChannelUtils.loadImage(logo, holder.logoView);
        // All three listeners are built on every bind, but only those matching the host activity
        // are attached below.
        ChannelOpenClickListener onRowClick = new ChannelOpenClickListener(this, item, 0);
        ChannelOpenClickListener onPlayClick = new ChannelOpenClickListener(this, item, 1);
        ChannelOpenClickListener onOptionsClick = new ChannelOpenClickListener(this, item, 2);
        if (hideActions) {
            holder.actionButton.setVisibility(View.GONE);
        } else {
            holder.actionButton.setVisibility(View.VISIBLE);
        }
        // ShowChannel rows get the play listener on footer and logo. ShowChannelsList attaches the
        // row listener to the action button, footer and logo. Other activity types get no listener
        // here.
        if (activity instanceof ShowChannel) {
            holder.footerLayout.setOnClickListener(onPlayClick);
            holder.logoView.setOnClickListener(onPlayClick);
        } else if (activity instanceof ShowChannelsList) {
            holder.actionButton.setOnClickListener(onRowClick);
            holder.footerLayout.setOnClickListener(onRowClick);
            holder.logoView.setOnClickListener(onRowClick);
        } else if (activity instanceof ShowProfileView) {
            // getCallingActivity is non-null only when the profile was started for a result. In
            // that case footer and logo get the options listener; otherwise the action button and
            // footer get the row listener.
            if(activity.getCallingActivity() == null) {
                holder.actionButton.setOnClickListener(onRowClick);
                holder.footerLayout.setOnClickListener(onRowClick);
            } else{
                holder.footerLayout.setOnClickListener(onOptionsClick);
                holder.logoView.setOnClickListener(onOptionsClick);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutId, parent, false);
        ChannelRowViewHolder holder = new ChannelRowViewHolder(view);
        holder.nameView = view.findViewById(R.id.name_label);
        holder.footerLayout = view.findViewById(R.id.channel_footer);
        holder.titleView = view.findViewById(R.id.title_label);
        holder.subtitleView = view.findViewById(R.id.subtitle_label);
        holder.detailsLayout = view.findViewById(R.id.details_strip);
        holder.progressLayout = view.findViewById(R.id.reliability_progress);
        holder.buttonsLayout = view.findViewById(R.id.reliability_buttons);
        holder.loadingBar = view.findViewById(R.id.loading_progress);
        holder.downloadBar = view.findViewById(R.id.download_progress);
        holder.flagStrip = view.findViewById(R.id.flag_strip);
        holder.numberView = view.findViewById(R.id.number_label);
        holder.flagView = view.findViewById(R.id.flag_img);
        holder.ratingLayout = view.findViewById(R.id.rating_strip);
        holder.ratingLabel = view.findViewById(R.id.rating_label);
        holder.ratingBar = view.findViewById(R.id.rating_bar);
        holder.reorderIcon = view.findViewById(R.id.reorder_icon);
        holder.lockIcon = view.findViewById(R.id.lock_img);
        holder.ratingBar = view.findViewById(R.id.rating_bar);
        holder.logoView = view.findViewById(R.id.logo_img);
        holder.actionButton = view.findViewById(R.id.action_button);
        holder.favoriteIcon = view.findViewById(R.id.favorite_img);
        return holder;
    }
}
