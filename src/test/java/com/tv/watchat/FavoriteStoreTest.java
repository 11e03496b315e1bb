/*
 * Checks FavoriteStore's ordering, cap, duplicate and swap rules directly on new stores. It then
 * launches the app through an AppHarness to see favorites kept in an old settings.dat end up in
 * favorites.dat and leave settings.dat. PlayerListTabTest.fresh(false) resets shared state before
 * the launch and after each test, and PlayerListTabTest.stored reads a store back from its file.
 */
package com.tv.watchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FavoriteStore's rules, and the splash moving the old settings favorites into favorites.dat. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteStoreTest {

    @After
    public void forget() {
        PlayerListTabTest.fresh(false);
    }

    @Test
    public void newestFirstWithoutDuplicatesAndTheOldestDroppedPastTheCap() {
        FavoriteStore store = new FavoriteStore();
        for (long id = 1; id <= 302; id++) {
            store.addFavorite(new FavoriteItem(id));
        }
        // Re-adding 302 neither adds an entry nor moves it from the front.
        store.addFavorite(new FavoriteItem(302L));
        // 302 distinct ids are kept to 301: only id 1, the oldest, is dropped.
        assertEquals(301, store.getFavorites().size());
        assertTrue(store.getFavoriteIds().startsWith("302,301,"));
        assertTrue(store.getFavoriteIds().endsWith(",3,2"));
    }

    @Test
    public void swapKeepsTheOrderWhenAnIndexIsOutOfRange() {
        FavoriteStore store = new FavoriteStore();
        for (long id = 1; id <= 3; id++) {
            store.addFavorite(new FavoriteItem(id));
        }
        // onMove passes -1 for a row that is not in the store
        store.swapFavorites(0, -1);
        // Ids are listed newest first and stay in the same order.
        assertEquals("3,2,1", store.getFavoriteIds());
    }

    @Test
    public void splashMovesTheOldSettingsFavoritesIntoTheStoreOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LaunchCounter old = new LaunchCounter();
        old.getFavorites().add(7L);
        old.getFavorites().add(9L);
        // An old-style settings file is written with favorites 7 then 9, ahead of the launch.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("settings.dat", 0))) {
            out.writeObject(old);
        }
        PlayerListTabTest.fresh(false);
        try (AppHarness app = new AppHarness(null, Map.of())) {
            app.launch();
            app.runUntilShown(ShowChannelsList.class, 30_000);
            // Newest first: 9 was added after 7.
            assertEquals("9,7", ChannelUtils.favorites.getFavoriteIds());
            assertEquals("9,7", PlayerListTabTest.stored("favorites.dat").getFavoriteIds());
            try (ObjectInputStream in = new ObjectInputStream(context.openFileInput("settings.dat"))) {
                // The settings favorites are emptied, so the move happens only once.
                assertTrue(((LaunchCounter) in.readObject()).getFavorites().isEmpty());
            }
            // a migrated entry holds only the id, and still counts as that channel
            ChannelItem seven = new ChannelItem(7, "", "", "", 1, "", "http://127.0.0.1/7.m3u8");
            assertTrue(ChannelUtils.favorites.isFavorite(seven));
            ChannelUtils.favorites.removeFavorite(seven);
            assertEquals("9", ChannelUtils.favorites.getFavoriteIds());
        }
    }
}
