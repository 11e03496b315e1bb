/*
 * Holds one channel row's views for RecyclerView reuse; the constructor only passes itemView on,
 * so every field stays null until the binding code assigns it.
 */
package com.tv.watchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.recyclerview.widget.RecyclerView;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView nameView;
    public ImageView logoView;
    public ImageView flagView;
    public TextView countView;

    public ChannelViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
