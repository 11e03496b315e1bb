package com.tv.watchat;

import android.view.View;

import java.util.WeakHashMap;

import touchhelper.ItemHolder;
import touchhelper.TouchCallback;

public final class SwipeClearListener extends TouchCallback {

    public final ChannelListFragment fragment;


    public SwipeClearListener(ChannelListFragment fragment) {
        this.fragment = fragment;
        this.cachedMaxScrollSpeed = -1;
    }


    @Override
    public final void clearView(ItemHolder viewHolder) {
        View itemView = viewHolder.itemView;
        Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            float notSwipedElevation = (float) tag;
            WeakHashMap weakHashMap = androidx.core.view.X.a;
            androidx.core.view.K_2.s(itemView, notSwipedElevation);
        }

        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        itemView.setTranslationX(0f);
        itemView.setTranslationY(0f);

        ChannelListFragment fragment = this.fragment;
        fragment.sideAdapter.d();
        ChannelUtils.saveSettings(fragment.d());
    }


}
