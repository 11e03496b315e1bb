package compare;

import com.tv.watchat.ChannelItem;
import com.tv.watchat.CountryItem;

import java.util.Comparator;

/**
 * The sort orders of the channel lists, chosen by kind: 4 by country then name, 5 by reliability
 * (best first), 6 by name, 7 by total views (most first); kind 8 orders countries by name.
 */
public final class ItemComparator implements Comparator<Object> {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        // Kind 8 must receive only CountryItems, and the other kinds only ChannelItems, or the
        // casts throw ClassCastException.
        if (kind == 8) {
            return ((CountryItem) first).countryName.compareToIgnoreCase(((CountryItem) second).countryName);
        }
        ChannelItem a = (ChannelItem) first;
        ChannelItem b = (ChannelItem) second;
        // byName is computed once as the tie-breaker for every channel order.
        int byName = a.getName().compareToIgnoreCase(b.getName());
        switch (kind) {
            case 4: {
                int byCountry = a.getCountryCode().compareToIgnoreCase(b.getCountryCode());
                return byCountry != 0 ? byCountry : byName;
            }
            case 5:
                // Comparing b to a puts the highest first, and Integer.compare avoids the overflow
                // that subtraction could cause.
                return a.getReliability() != b.getReliability() ? Integer.compare(b.getReliability(), a.getReliability()) : byName;
            case 7:
                return a.getViewCount() != b.getViewCount() ? Integer.compare(b.getViewCount(), a.getViewCount()) : byName;
            default:
                return byName;
        }
    }
}
