/*
 * Robolectric tests of the player's channel-list tab, run on a tall w400dp-h1200dp screen. One
 * test adds, reorders and removes favorites and history from the player, checks that favorites.dat
 * and history.dat hold the result, then simulates a restart and reads both files back through the
 * splash. The other checks the tab's category list, online-count header, sort dialog and reload
 * for another country picked from its header. fresh resets the shared statics before a test and
 * after each one; list and play drive the app to the list screen and then into a playing channel.
 * row, open and drag scroll to rows and click or drag them through the harness.
 */
package com.tv.watchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J6 favorites and history, J7 the channel-list tab of the player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class PlayerListTabTest {

    /** Robolectric keeps static state between test classes; the next one starts as a fresh install. */
    @After
    public void forget() {
        // Robolectric keeps statics between classes, so the next class starts without favorites,
        // history or VIP mode.
        fresh(false);
    }

    @Test
    public void favoritesAndHistoryKeptFromThePlayerSurviveARestart() throws Exception {
        fresh(false);
        try (AppHarness app = new AppHarness(null, Map.of())) {
            ShowChannel player = play(app);
            // The id of the playing channel is the one the history and the first favorite hold.
            long watched = player.currentChannel.getId();
            ChannelListFragment tab = player.countriesFragment;
            // The tab's first category has id -2; opened below, it lists the favorites.
            assertEquals(-2, categoryIds(tab).get(0).intValue());
            // the player's favorite button, twice: one entry, and the second toast does not say removed
            player.optionsIcon.performClick();
            player.optionsIcon.performClick();
            // The second press still reports added, and the favorites below hold the channel once.
            assertEquals(player.getString(R.string.added), ShadowToast.getTextOfLatestToast());
            // Category 1 is opened so that the star on its first row can be clicked.
            open(app, tab, 1);
            ((ChannelRowViewHolder) row(app, tab.sideRecycler, 0)).favoriteIcon.performClick();
            // menuButton returns from a category's channels to the category list.
            tab.menuButton.performClick();
            open(app, tab, -2);
            // Channel 1, starred last, comes before the one starred from the player.
            assertEquals(List.of(1L, watched), ids(tab.sideAdapter.items));
            assertEquals("2", ((ChannelRowViewHolder) row(app, tab.sideRecycler, 1)).ratingLabel.getText().toString());

            // The drag swaps the two favorites, and the new order is written to favorites.dat at
            // once as a comma-joined id list.
            drag(app, tab.sideRecycler, 0, 1);
            assertEquals(List.of(watched, 1L), ids(tab.sideAdapter.items));
            assertEquals(watched + ",1", stored("favorites.dat").getFavoriteIds());

            ((ChannelRowViewHolder) row(app, tab.sideRecycler, 0)).favoriteIcon.performClick();
            ((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
            // Removing a favorite asks for confirmation first; after it, only channel 1 remains
            // and the not_favorite toast is shown.
            assertEquals(List.of(1L), ids(tab.sideAdapter.items));
            assertEquals(player.getString(R.string.not_favorite), ShadowToast.getTextOfLatestToast());

            // restart on the same app data: the splash reads both files back
            ChannelUtils.favorites = new FavoriteStore();
            ChannelUtils.history = new FavoriteStore();
            ShowChannel.isRunning = false;
            ChannelSets.primaryList.clearItems();
            // The relaunch must load both stores from the files before the list screen shows rows.
            list(app);
            assertEquals("1", ChannelUtils.favorites.getFavoriteIds());
            assertEquals("" + watched, ChannelUtils.history.getFavoriteIds());

            tab = play(app).countriesFragment;
            // Category -3 lists the history, which holds only the channel watched before the
            // restart.
            open(app, tab, -3);
            assertEquals(List.of(watched), ids(tab.sideAdapter.items));
            ((ChannelRowViewHolder) row(app, tab.sideRecycler, 0)).lockIcon.performClick();
            // The lock icon removes the entry from history, and history.dat is rewritten empty.
            assertEquals(0, tab.sideAdapter.getItemCount());
            assertEquals("", stored("history.dat").getFavoriteIds());
        }
    }

    @Test
    public void listTabShowsCategoriesSortsAndReloadsForTheCountryFromItsHeader() throws Exception {
        // VIP mode with a config entry changes the tab's category order to -1, -2, -3, then 4, 3,
        // 1, 2.
        fresh(true);
        try (AppHarness app = new AppHarness(null, Map.of(24, "1"))) {
            ShowChannel player = play(app);
            ChannelListFragment tab = player.countriesFragment;
            assertEquals(List.of(-1, -2, -3, 4, 3, 1, 2), categoryIds(tab));
            // the online count in the tab's header, ticking every connectTimeoutMs
            assertTrue(app.runUntil(() -> tab.countText.getText().toString().equals("" + UserAccount.onlineCount), 10_000));
            // Advancing the clock by one connectTimeoutMs refreshes the header to the new count.
            UserAccount.onlineCount = 7;
            ShowChannelTest.idle(AppConfig.connectTimeoutMs);
            assertEquals("7", tab.countText.getText().toString());
            open(app, tab, -1);
            // Category -1 holds all four channels and sets the player's title to category_all.
            assertEquals(4, tab.sideAdapter.getItemCount());
            assertEquals(player.getString(R.string.category_all), player.channelTitleText.getText().toString());
            // In this tab, backButton opens the sort dialog; the option open_camera_id orders the
            // four channels by descending id, 4, 3, 2, 1.
            tab.backButton.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.open_camera_id).performClick();
            assertEquals(List.of(4L, 3L, 2L, 1L), ids(tab.sideAdapter.items));
            tab.menuButton.performClick();
            // After menuButton, the list layout is visible and the detail layout gone.
            assertEquals(View.VISIBLE, tab.listLayout.getVisibility());
            assertEquals(View.GONE, tab.detailLayout.getVisibility());

            AppConfig.introEnabled = false;
            // A click on the channel name in the header opens the country picker, and GB is picked
            // by its index in the country list.
            tab.channelNameText.performClick();
            ShowCountriesList countries = app.runUntilShown(ShowCountriesList.class, 10_000);
            int gb = ChannelUtils.tabCategories.indexOfCode("GB");
            row(app, countries.countryRecyclerView, gb).itemView.performClick();
            // Robolectric does not deliver the picker's result, so it is passed to the player by
            // hand.
            shadowOf(player).receiveResult(countries.getIntent(), shadowOf(countries).getResultCode(),
                    shadowOf(countries).getResultIntent());
            ChannelListFragment shown = tab;
            // After the reload, only categories -1 and -2 remain, and the progress layout is gone.
            app.runUntil(() -> categoryIds(shown).size() == 2 && shown.progressLayout.getVisibility() == View.GONE, 20_000);
            assertEquals(List.of(-1, -2), categoryIds(tab));
            assertEquals("GB", ChannelUtils.tabCategories.getCountryCode());
            // the watched channel comes back through the history ids sent as fav
            assertTrue(ids(ChannelSets.primaryList.items).containsAll(List.of(player.currentChannel.getId(), 5L, 6L)));
        }
    }

    static void fresh(boolean vip) {
        // Fresh stores and settings, no selected category, an empty channel list and no running
        // player; the vip flag sets AppConfig.vipOnly.
        ChannelUtils.settings = new LaunchCounter();
        ChannelUtils.favorites = new FavoriteStore();
        ChannelUtils.history = new FavoriteStore();
        ChannelUtils.tabCategories.selected = null;
        ChannelSets.primaryList.clearItems();
        ShowChannel.isRunning = false;
        AppConfig.introEnabled = true;
        AppConfig.vipOnly = vip;
    }

    static void list(AppHarness app) throws Exception {
        app.launch();
        // Waits up to 60 s for the list screen and at least one channel in the primary list.
        app.runUntil(() -> app.current() instanceof ShowChannelsList && ChannelSets.primaryList.items.size() > 0, 60_000);
    }

    /** Opens the first channel of the list screen and waits until it plays. */
    static ShowChannel play(AppHarness app) throws Exception {
        // The app is launched only when the list screen is not already the current activity.
        if (!(app.current() instanceof ShowChannelsList)) {
            list(app);
        }
        RecyclerView rows = ((ShowChannelsList) app.current()).regularCountryFragment.channelList;
        ((ChannelRowViewHolder) row(app, rows, 0)).footerLayout.performClick();
        // Waits for the player, then for playback state 3 with the started flag cleared.
        ShowChannel player = app.runUntilShown(ShowChannel.class, 20_000);
        app.runUntil(() -> player.player.getPlaybackState() == 3 && !player.started, 20_000);
        return player;
    }

    static RecyclerView.ViewHolder row(AppHarness app, RecyclerView list, int position) throws Exception {
        // A view holder exists only for rows that are laid out, so the list scrolls to the
        // position and waits up to 5 s for it.
        list.scrollToPosition(position);
        app.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5_000);
        return list.findViewHolderForAdapterPosition(position);
    }

    static void open(AppHarness app, ChannelListFragment tab, int categoryId) throws Exception {
        // The category id is turned into its row position in the tab's category list.
        row(app, tab.mainRecycler, categoryIds(tab).indexOf(categoryId)).itemView.performClick();
    }

    /** A long press on one row, then moving it onto another and letting go (the ItemTouchHelper drag). */
    static void drag(AppHarness app, RecyclerView list, int from, int to) throws Exception {
        View a = row(app, list, from).itemView;
        View b = row(app, list, to).itemView;
        // The press starts at the middle of the first row and ends at the bottom edge of the
        // target row.
        float x = a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f, end = b.getBottom();
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the press for a second lets the long press start the drag before any move.
        app.runUntil(() -> false, 1_000);
        for (int i = 1; i <= 10; i++) {
            // Ten moves of a tenth of the distance each, with 50 ms between them, let the list
            // follow the row step by step.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (end - y) * i / 10, 0));
            app.runUntil(() -> false, 50);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, end, 0));
        // The last second lets the drop and any save it triggers finish before the caller asserts.
        app.runUntil(() -> false, 1_000);
    }

    static List<Integer> categoryIds(ChannelListFragment tab) {
        List<Integer> ids = new ArrayList<>();
        // The adapter's items are read through a raw ArrayList and cast to ChannelCategory one by
        // one.
        for (Object category : (ArrayList) tab.mainAdapter.items) {
            ids.add(((ChannelCategory) category).id);
        }
        return ids;
    }

    static List<Long> ids(List<?> channels) {
        List<Long> ids = new ArrayList<>();
        for (Object channel : channels) {
            ids.add(((ChannelItem) channel).getId());
        }
        return ids;
    }

    static FavoriteStore stored(String file) throws Exception {
        // Reads a FavoriteStore written by the app; openFileInput throws FileNotFoundException if
        // the file does not exist.
        try (ObjectInputStream in = new ObjectInputStream(RuntimeEnvironment.getApplication().openFileInput(file))) {
            return (FavoriteStore) in.readObject();
        }
    }
}
