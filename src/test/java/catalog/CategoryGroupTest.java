/*
 * Fills a CategoryGroup's public lists and selection directly under Robolectric and checks how
 * they are read back. Country lookups take a code in any case, and the selected country's code is
 * read back in upper case. reset cuts the categories down to the stored all entry and selects it.
 */
package catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tv.watchat.ChannelCategory;
import com.tv.watchat.CountryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list holder's rules: nothing selected, find by code, select, and the categories' reset. */
@RunWith(RobolectricTestRunner.class)
public class CategoryGroupTest {

    @Test
    public void countriesAreFoundByCodeAndSelected() {
        CategoryGroup group = new CategoryGroup(16);
        // A new group starts unset, and its country code is the empty string rather than null.
        assertTrue(group.isUnset());
        assertEquals("", group.getCountryCode());
        group.countries.add(CountryItem.fromCode("US"));
        group.countries.add(CountryItem.fromCode("FR"));
        // Lookup ignores case: fr finds FR at index 1. A missing code gives -1 from indexOfCode
        // and null from findCountry.
        assertEquals(1, group.indexOfCode("fr"));
        assertEquals(-1, group.indexOfCode("DE"));
        assertNull(group.findCountry("DE"));
        group.selected = group.findCountry("fr");
        assertEquals("FR", group.getCountryCode());
    }

    @Test
    public void resetKeepsTheFixedCategoriesAndSelectsAll() {
        CategoryGroup group = new CategoryGroup(15);
        ChannelCategory all = new ChannelCategory(-1, "All", "");
        group.allCategory = all;
        group.categories.add(all);
        group.categories.add(new ChannelCategory(4, "News", ""));
        group.reset();
        // Only the all category is left after reset; News, id 4, is gone and findById no longer
        // returns it.
        assertEquals(1, group.categories.size());
        assertSame(all, group.selected);
        assertSame(all, group.findById(-1));
        assertNull(group.findById(4));
    }
}
