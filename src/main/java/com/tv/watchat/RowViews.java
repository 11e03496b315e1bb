/*
 * Groups references to a row's views in public fields. The empty constructor finds nothing, so
 * every field stays null until a caller assigns it.
 */
package com.tv.watchat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public final class RowViews {
    public AppCompatTextView nameView;
    public TextView titleView, subtitleView;
    public ImageView thumbView, flagView;
    public ImageView playView, favoriteView, moreView, iconView, badgeView;
    public TextView numberView, statusView, timeView, detailView, countView;
    public LinearLayout panel;

    public RowViews() {
    }
}
