/*
 * Holds one channel category for the list screens, with mutable UI state (expanded, icon, tint)
 * beside its fixed id, name and description. getChannelsCount reads the shared favorites or
 * history list for ids -2 and -3, and the stored channelsCount for any other id.
 */
package com.tv.watchat;

import androidx.annotation.NonNull;

public final class ChannelCategory {
    public final int id;
    public final String name;
    public final String description;
    public int channelsCount;
    public boolean expanded = false;
    public int iconId = -1;
    public int tintColor = -1;

    public ChannelCategory(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
        channelsCount = 0;
    }

    public final int getChannelsCount() {
        int count;
        // For ids -2 and -3 the count follows the live list size, so channelsCount is ignored for
        // them.
        if (id == -2) {
            count = ChannelUtils.favorites.getFavorites().size();
        }
        else if (id == -3) {
            count = ChannelUtils.history.getFavorites().size();
        }
        else {
            count = channelsCount;
        }
        return count;
    }

    @Override
    @NonNull
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ItemChannelCategory{");
        sb.append("id=").append(id).append(", name='");
        sb.append(name).append('\'').append(", description='");
        sb.append(description).append('\'').append(", channelsCount=");
        sb.append(channelsCount).append('}');
        return sb.toString();
    }
}
