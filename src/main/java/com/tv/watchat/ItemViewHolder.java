package com.tv.watchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds an icon and a text view. Neither is set by the constructor.
 */
public final class ItemViewHolder extends C1.m0_2 {
    public ImageView iconView;
    public TextView textView;

    public ItemViewHolder(View view) {
        super(view);
    }
}
