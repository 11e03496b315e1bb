/*
 * Checks LaunchCounter's pro level rules, then the ChannelUtils calls that save, load and migrate
 * settings and favorites through their files, with a splash activity that is built but not created
 * used as the Context.
 */
package com.tv.watchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launch counter's pro check, and settings and favorites surviving a save and a reload. */
@RunWith(RobolectricTestRunner.class)
public class LaunchCounterTest {

    @Test
    public void proOnlyWithARealCodeOrPremiumForAll() {
        LaunchCounter counter = new LaunchCounter();
        assertEquals(0, counter.getProLevel());
        // The code "0" counts as no code.
        counter.setProCode("0");
        assertEquals(0, counter.getProLevel());
        counter.setProCode("ABC123");
        assertEquals(1, counter.getProLevel());
        counter.setProCode("");
        // With premium enabled, level 1 holds even with an empty code; the finally resets the
        // static so other tests stay free.
        AppConfig.premiumEnabled = true;
        try {
            assertEquals(1, counter.getProLevel());
        } finally {
            AppConfig.premiumEnabled = false;
        }
    }

    @Test
    public void settingsAndFavoritesRoundTripThroughTheirFiles() {
        ActivityController<ShowSplashScreen> controller = Robolectric.buildActivity(ShowSplashScreen.class);
        ShowSplashScreen activity = controller.get();
        ChannelUtils.settings = new LaunchCounter();
        ChannelUtils.settings.setUserUid(42);
        ChannelUtils.settings.getFavorites().add(7L);
        ChannelUtils.favorites = new FavoriteStore();
        ChannelUtils.saveSettings(activity);
        ChannelUtils.saveFavorites(activity);

        // Nulling it shows that loadSettings builds a new one from the file.
        ChannelUtils.settings = null;
        ChannelUtils.loadSettings(activity);
        assertNotNull(ChannelUtils.settings);
        assertEquals(42, ChannelUtils.settings.getUserUid());
        // the old settings favorites move to the favorites file's store once
        ChannelUtils.migrateFavorites(activity);
        ChannelUtils.saveFavorites(activity);
        ChannelUtils.favorites = null;
        ChannelUtils.loadFavorites(activity);
        assertEquals("7", ChannelUtils.favorites.getFavoriteIds());
        // Reloading settings shows that migrateFavorites also wrote back the emptied list.
        ChannelUtils.loadSettings(activity);
        assertEquals(0, ChannelUtils.settings.getFavorites().size());
    }
}
