/*
 * Holds a row's icon and text views for a list adapter; both stay null until assigned outside the
 * constructor.
 */
package com.tv.watchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView textView;

    public ItemViewHolder(View view) {
        super(view);
    }
}
