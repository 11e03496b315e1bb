package com.tv.watchat;

import java.util.Comparator;

import catalog.CategoryGroup;

public final class ChannelNameComparator implements Comparator {
    public final CategoryGroup catalog;

    public ChannelNameComparator(CategoryGroup list) {
        this.catalog = list;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        boolean expanded = ((ChannelCategory) obj).expanded;
        boolean expanded2 = ((ChannelCategory) obj2).expanded;
        // Expanded categories sort before collapsed ones. Between two expanded categories, the
        // selected one goes first. Otherwise categories are ordered by name, ignoring case.
        if (expanded || !expanded2) {
            if (expanded && !expanded2) {
                return -1;
            }
            if (expanded && expanded2) {
                // из двух раскрытых -1 только для выбранной категории
                if (obj != obj2 && (obj == this.catalog.selected || obj2 == this.catalog.selected)) {
                    return obj == this.catalog.selected ? -1 : 1;
                }
            }
        } else {
            return 1;
        }
        return ((ChannelCategory) obj).name.compareToIgnoreCase(((ChannelCategory) obj2).name);
    }

}
