/*
 * Orders ChannelCategory objects so that expanded categories come before collapsed ones. Among
 * expanded ones, the catalog's selected category comes first, and every remaining tie falls back
 * to a case-insensitive name comparison. Both arguments are cast to ChannelCategory, so any other
 * element type throws.
 */
package com.tv.watchat;

import java.util.Comparator;

import catalog.CategoryGroup;

public final class ChannelNameComparator implements Comparator {
    public final CategoryGroup catalog;

    public ChannelNameComparator(CategoryGroup catalog) {
        this.catalog = catalog;
    }

    @Override
    public int compare(Object first, Object second) {
        boolean firstExpanded = ((ChannelCategory) first).expanded;
        boolean secondExpanded = ((ChannelCategory) second).expanded;
        // For example, first collapsed and second expanded gives 1, first expanded and second
        // collapsed gives -1, and two collapsed categories fall through to the name order.
        if (firstExpanded || !secondExpanded) {
            if (firstExpanded && !secondExpanded) {
                return -1;
            }
            if (firstExpanded && secondExpanded) {
                // из двух раскрытых -1 только для выбранной категории
                if (first != second && (first == this.catalog.selected || second == this.catalog.selected)) {
                    return first == this.catalog.selected ? -1 : 1;
                }
            }
        } else {
            return 1;
        }
        return ((ChannelCategory) first).name.compareToIgnoreCase(((ChannelCategory) second).name);
    }

}
