/*
 * Receives a chosen sort option index; ChannelsFragment maps each index to a comparator.
 */
package com.tv.watchat;

public interface SortListener {
    public void sort(int index);
}
