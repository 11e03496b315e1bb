package com.tv.watchat;

import android.view.ViewGroup;

/** Puts the background image loaded from the config behind a screen's root view (UI thread). */
public final class UiTask implements Runnable {
    public final ViewGroup group;
    public final int kind;

    public UiTask(ViewGroup group, int kind) {
        this.group = group;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every group gets the same shared drawable, whatever its kind.
        group.setBackground(ChannelUtils.backgroundImage);
    }
}
