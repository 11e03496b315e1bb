/*
 * Holder for one channel row that only keeps public references to the row's views. The constructor
 * sets none of them, so each is null until it is assigned after the row is inflated. Bind code and
 * click handlers then read them; RowClickListener, for one, sets favoriteIcon after a favourite
 * toggle.
 */
package com.tv.watchat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ChannelRowViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ImageView ratingBar;
    public ImageView favoriteIcon;
    public TextView nameView;
    public LinearLayout flagStrip;
    public TextView numberView;
    public ImageView logoView;
    public ImageView lockIcon;
    public LinearLayout footerLayout;
    public ProgressBar loadingBar;
    public ImageView reorderIcon;
    public TextView subtitleView;
    public LinearLayout ratingLayout;
    public TextView ratingLabel;
    public ProgressBar downloadBar;
    public TextView titleView;
    public LinearLayout progressLayout;
    public ImageView flagView;
    public LinearLayout detailsLayout;
    public Button actionButton;
    public LinearLayout buttonsLayout;

    public ChannelRowViewHolder(View itemView) {
        super(itemView);
    }
}
