package com.tv.watchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import recycler.ItemHolder;

/**
 * Holds the icon, title and subtitle views of one channel row; the fields are set by the binder,
 * not the constructor.
 */
public final class ChannelViewHolder extends ItemHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;

    public ChannelViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
