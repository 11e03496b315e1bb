package com.tv.watchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.RecyclerHolder;

public final class ChannelViewHolder extends RecyclerHolder {
    public TextView nameView;
    public ImageView logoView;
    public ImageView flagView;
    public TextView subtitleView;

    public ChannelViewHolder(View view) {
        super(view);
    }
}
