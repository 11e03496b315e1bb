/*
 * Declares a single callback that hands over the index of a picked item.
 */
package com.tv.watchat;

public interface PickerActivity {
    void onItemPicked(int index);
}
