/*
 * RecyclerView holder for chat message rows. The constructor only passes itemView to the
 * superclass, so every view field stays null until its creator assigns it.
 */
package com.tv.watchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class ChatMessageViewHolder extends RecyclerView.ViewHolder {
    public ImageView favoriteIcon, thumbView, iconView, badgeView;
    public AppCompatTextView nameView;
    public TextView titleView, subtitleView, detailView, timeView, countView;
    public LinearLayout detailPanel, infoLayout;

    public ChatMessageViewHolder(View itemView) {
        super(itemView);
    }
}
