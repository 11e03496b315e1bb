/*
 * Feeds an AdapterView from the items list in one of two modes chosen by kind. Mode 0 shows
 * ChannelCategory rows with an optional icon and tint, and any other value shows CountryItem rows
 * with a flag. The constructor stores only kind, so the caller must set context, layoutId and
 * items before use. For a nonzero kind, context must also be a ShowProfileEdit.
 */
package com.tv.watchat;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class MultiItemAdapter extends BaseAdapter {

    public int layoutId;
    public Context context;
    public ArrayList items;
    public final int kind;

    public MultiItemAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public int getCount() {
        // Both branches give the same answer: 0 for a null list, otherwise the list's size.
        switch (kind) {
            case 0:
                if (items == null)
                    return 0;
                return items.size();
            default:
                if (items == null)
                    return 0;
                return items.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0 in every mode.
        switch (kind) {
            case 0:
                return 0L;
            case 1:
                return 0L;
            default:
                return 0L;
        }
    }

    @Override
    public Object getItem(int position) {
        switch (kind) {
            case 0:
                // In category mode, any failure, such as a bad position or an element of another
                // type, yields null. The country branch has no such catch and throws.
                try {
                    return (ChannelCategory) items.get(position);
                }
                catch (Exception e) {
                    return null;
                }
            default:
                return (CountryItem) items.get(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (kind) {
            case 0: {
                // Rows are inflated once and then reused. A reused row keeps its old image when
                // iconId is -1, while the tint is reset on every call.
                if (convertView == null) {
                    convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
                }
                final ChannelCategory item = (ChannelCategory) items.get(position);
                if (item != null) {
                    ImageView imgIcon = convertView.findViewById(R.id.image_icon);
                    if (item.iconId != -1) {
                        imgIcon.setImageDrawable(context.getDrawable(item.iconId));
                    }
                    if (item.tintColor != -1) {
                        // SRC_IN recolours the icon's visible pixels to tintColor and keeps its
                        // shape.
                        imgIcon.setColorFilter(item.tintColor, PorterDuff.Mode.SRC_IN);
                    } else {
                        imgIcon.clearColorFilter();
                    }
                    ((TextView) convertView.findViewById(R.id.item_name)).setText(item.name);
                }
                return convertView;
            }
            default: {
                // This cast throws ClassCastException unless the adapter's context is a
                // ShowProfileEdit. The activity then serves as the context for loading flags.
                ShowProfileEdit activity = (ShowProfileEdit) this.context;
                if (convertView == null) {
                    convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
                }
                final CountryItem item = (CountryItem) items.get(position);
                // A null flag from loadFlag clears the image, so a country with no drawable shows
                // no icon instead of a reused row's flag.
                if (item != null) {
                    ((ImageView) convertView.findViewById(R.id.image_icon)).setImageDrawable(item.loadFlag(activity));
                    ((TextView) convertView.findViewById(R.id.item_name)).setText(item.countryName);
                }
                return convertView;
            }
        }
    }

}
