/*
 * Exercises the player screen as a new user reaches it: open starts the app, waits for the channel
 * list, taps its first row and waits until the player has readied its stream. Each test then
 * drives the player's buttons, menus, tabs and callbacks. Results are read from the ExoPlayer,
 * Robolectric's shadows of toasts, menus and started activities, the backend's recorded
 * operations, and the stats rows saved in backend-state.json. Config comes either from the
 * harness's numbered map or from AppConfig fields set directly. freshApp runs both before and
 * after every test so none of those statics carry over.
 */
package com.tv.watchat;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

/** J4, J5, J8, J9, J24, J25, J27: the player screen, opened by tapping a channel in the list. */
@RunWith(RobolectricTestRunner.class)
public class ShowChannelTest {
    /**
     * A per-test folder for the backend's state, used where saved stats must be read back.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The app's stores and flags are static and would be saved as the next launch's data. */
    @Before
    @After
    public void freshApp() {
        ChannelUtils.settings = new LaunchCounter();
        ChannelUtils.favorites = new FavoriteStore();
        ChannelUtils.history = new FavoriteStore();
        // The two channel lists are emptied so the next launch loads them again from the backend.
        ChannelSets.primaryList.items.clear();
        ChannelSets.secondaryList.items.clear();
        ShowChannel.isRunning = false;
        UserAccount.onlineCount = 0;
        // Every optional player feature starts off, and the menu tests turn on just the one they
        // check.
        AppConfig.chatEnabled = false;
        AppConfig.stickersEnabled = false;
        AppConfig.gifsEnabled = false;
        AppConfig.rewardedEnabled = false;
        AppConfig.tickerMessage = "";
        AppConfig.tickerLink = "";
        AppConfig.tickerColor = "#FFFFFF";
        AppConfig.linkUrl = "";
        AppConfig.retryLimit = 10;
        AppConfig.cacheMinutes = 60;
    }

    /** A new user's first launch: the list loads, its first row is tapped and the player plays it. */
    static ShowChannel open(AppHarness app) throws Exception {
        app.launch();
        // Waits up to 60 s for the list screen, which runs the first launch's sign-up and loading.
        ShowChannelsList list = app.runUntilShown(ShowChannelsList.class, 60_000);
        // The wait is on child views, not just data, because the tap has to land on a laid-out
        // row.
        app.runUntil(() -> list.regularCountryFragment.channelList.getChildCount() > 0, 60_000);
        // Clicking the row's channel_footer is what starts the player with that channel.
        list.regularCountryFragment.channelList.getChildAt(0).findViewById(R.id.channel_footer).performClick();
        getInstrumentation().callActivityOnPause(list); // the player now covers the list
        // The player is waited for as a shown screen, then played waits for its stream.
        ShowChannel show = app.runUntilShown(ShowChannel.class, 60_000);
        played(app, show);
        return show;
    }

    /** Runs until the stream handed to the player has reached the ready state. */
    static void played(AppHarness app, ShowChannel show) throws Exception {
        // started is true while a stream is being prepared, so waiting for it to turn false waits
        // for readiness; more than 60 s fails the test.
        assertTrue(app.runUntil(() -> !show.started, 60_000));
    }

    static long count(AppHarness app, String op) {
        return app.server.ops().stream().filter(op::equals).count();
    }

    /** A finger's tap at the middle of the view, as the screen's touch dispatch delivers it. */
    static void tap(Activity activity, View view) {
        // Only a visible, laid-out view can take a touch, so this fails early instead of tapping
        // nothing.
        assertTrue(view.isShown() && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates of the view's centre, e.g. a 200x100 view placed at (40, 300) is
        // tapped at (140, 350).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent through the activity rather than performClick, so a view drawn on top of this one
        // would get the touch first, as on a device.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 100 ms of main-looper time lets the click handlers posted by the touch run.
        idle(100);
    }

    static void idle(long ms) {
        // Moves Robolectric's main-looper clock forward, running delayed tasks that fall due
        // within it, such as repeating timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The stats rows of one op that the stand-in has saved so far. */
    static List<JSONObject> stats(Path dir, String op) {
        List<JSONObject> rows = new ArrayList<>();
        try {
            // The file may not exist or may lack stats yet; any exception leaves the list empty so
            // callers can poll until rows appear.
            JSONArray all = new JSONObject(Files.readString(dir.resolve("backend-state.json"))).getJSONArray("stats");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("op").equals(op)) rows.add(all.getJSONObject(i));
            }
        } catch (Exception notSavedYet) {
        }
        return rows;
    }

    @Test
    public void tappedChannelPlaysItsStreamAndJoinsHistory() throws Exception { // J4
        try (AppHarness app = new AppHarness(null, Map.of())) {
            ShowChannel show = open(app);
            ChannelItem channel = show.currentChannel;
            // The player's current channel is the one passed in its start intent.
            assertEquals(channel.getId(), ((ChannelItem) show.getIntent().getSerializableExtra("channel")).getId());
            // Both the HLS playlist and its media file were fetched from the backend, so the
            // stream really played.
            assertTrue(app.server.ops().contains("GET /hls/" + channel.getId() + ".m3u8"));
            assertTrue(app.server.ops().contains("GET /media/" + channel.getId() + ".wav"));
            assertTrue(ChannelUtils.history.isFavorite(channel));
            // view and call are each reported once for the single start.
            assertTrue(app.runUntil(() -> count(app, "POST /api view") == 1, 30_000));
            assertTrue(app.runUntil(() -> count(app, "POST /api call") == 1, 30_000));
            // leaving the screen pauses the player
            getInstrumentation().callActivityOnPause(show);
            assertFalse(show.player.getPlayWhenReady());
        }
    }

    @Test
    public void controlsActOnThePlayer() throws Exception { // J5
        try (AppHarness app = new AppHarness(null, Map.of())) {
            ShowChannel show = open(app);
            ExoPlayer player = show.player;
            app.runUntil(() -> player.getPlaybackState() == Player.STATE_ENDED, 30_000); // the stand-in plays 2 s
            show.findViewById(R.id.seek_back_button).performClick();
            // Seeking back after the end lands at 0, the start of the short stream.
            assertEquals(0, player.getCurrentPosition());
            show.findViewById(R.id.seek_forward_button).performClick();
            long position = player.getCurrentPosition();
            // Seeking forward moves off 0; the position is kept to show that the next back-seek
            // changes nothing while paused.
            assertTrue(position > 0);
            show.playPauseIcon.performClick();
            assertFalse(player.getPlayWhenReady());
            show.findViewById(R.id.seek_back_button).performClick(); // no seeking while paused
            assertEquals(position, player.getCurrentPosition());
            show.playPauseIcon.performClick();
            assertTrue(player.getPlayWhenReady());

            show.likeIcon.performClick(); // mute
            assertEquals(0f, player.getVolume(), 0f);
            show.volumeSeekBar.setProgress(40); // the volume bar moved while muted unmutes at its level
            shadowOf(show.volumeSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(show.volumeSeekBar);
            // Progress 40 becomes volume 0.4, one hundredth of the bar's progress.
            assertEquals(0.4f, player.getVolume(), 0.001f);
            assertEquals(R.drawable.like_on, show.likeIcon.getTag());
            // likeButton mutes and then restores the same 0.4 the bar set.
            show.likeButton.performClick();
            assertEquals(0f, player.getVolume(), 0f);
            show.likeButton.performClick();
            assertEquals(0.4f, player.getVolume(), 0.001f);
            // muted by the icon and then by the button, the icon unmutes to the volume before
            show.likeIcon.performClick();
            show.likeButton.performClick();
            show.likeIcon.performClick();
            assertEquals(0.4f, player.getVolume(), 0.001f);
            show.likeButton.performClick();
            // another app ducks the sound for a while, then gives the focus back
            AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) show.getSystemService(Context.AUDIO_SERVICE))
                    .getLastAudioFocusRequest().listener;
            focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
            // Ducking lowers the volume to 0.1, and AUDIOFOCUS_GAIN brings back the 0.4 from
            // before.
            assertEquals(0.1f, player.getVolume(), 0.001f);
            focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
            assertEquals(0.4f, player.getVolume(), 0.001f);

            show.muteIcon.performClick(); // the fullscreen toggle
            assertEquals(6, show.getRequestedOrientation());
            show.muteIcon.performClick();
            assertEquals(7, show.getRequestedOrientation());

            // The items of the set's current category, in the order that prev and next walk.
            ArrayList<?> items = show.currentChannelSet.getItemsByCategory(show.currentChannelSet.category.id);
            assertEquals(((ChannelItem) items.get(0)).getId(), show.currentChannel.getId());
            // Prev from the first item wraps to the last, next from there wraps back to the first,
            // and a further next steps to the second.
            show.prevChannelIcon.performClick();
            assertSame(items.get(items.size() - 1), show.currentChannel);
            show.nextChannelIcon.performClick();
            assertSame(items.get(0), show.currentChannel);
            show.nextChannelIcon.performClick();
            assertSame(items.get(1), show.currentChannel);
            // Changing channel restarts playback, so this waits for the stream before the menu
            // checks.
            played(app, show);

            // player menu: search, favorites and the channel-set items only with their flags (codes 21, 47)
            int[] flagged = {R.id.ermsearc_id, R.id.ermtop_id, R.id.rewarded_id, R.id.rermall_id, R.id.ermtop_id1, R.id.ermtop_id2, R.id.ermtop_id3};
            for (boolean on : new boolean[]{false, true}) {
                // Both flags move together; each pass reopens the menu through profileLayout and
                // checks every flagged item against them.
                AppConfig.gifsEnabled = AppConfig.rewardedEnabled = on;
                show.profileLayout.performClick();
                for (int id : flagged) assertEquals(on, ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(id).isVisible());
            }
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // rermall switches to the channel-set tab, and ermsearc then to the countries tab.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.rermall_id));
            assertEquals(show.channelSetTabIndex, show.tabLayout.getSelectedTabPosition());
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.ermsearc_id));
            assertEquals(show.countriesTabIndex, show.tabLayout.getSelectedTabPosition());

            show.profileLayout.performClick(); // player menu: my profile
            menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.ermover_id));
            // The profile screen is only recorded as started for a result, not run, so its intent
            // and request code can be checked.
            ShadowActivity.IntentForResult profile = shadowOf(show).getNextStartedActivityForResult();
            assertEquals(ShowProfileView.class.getName(), profile.intent.getComponent().getClassName());
            assertEquals(UserAccount.getInstance().userUid, profile.intent.getLongExtra("user_uid", 0));
            assertEquals(906, profile.requestCode);
        }
    }

    @Test
    public void infoTabShowsTheChannelTogglesTheHeartAndCountsOnline() throws Exception { // J8
        try (AppHarness app = new AppHarness(null, Map.of())) {
            ShowChannel show = open(app);
            // The info tab is the player's infoFragment, filled in for the current channel.
            ChannelInfoFragment info = show.infoFragment;
            assertEquals(show.currentChannel.getName(), info.channelNameView.getText().toString());
            // The program title line shows the channel's country, United States for the list of
            // the first launch.
            assertEquals("United States", info.programTitleView.getText().toString());
            // The heart button adds the channel to the favorites store and a second click takes it
            // out again.
            info.favoriteButton.performClick();
            assertTrue(ChannelUtils.favorites.isFavorite(show.currentChannel));
            info.favoriteButton.performClick();
            assertFalse(ChannelUtils.favorites.isFavorite(show.currentChannel));
            show.optionsIcon.performClick(); // the player's favorite button turns the heart on too
            assertEquals(R.drawable.heart, shadowOf(info.favoriteButton.getDrawable()).getCreatedFromResId());
            // elapsedView shows the online count, which reaches 1 for this single user.
            assertTrue(app.runUntil(() -> info.elapsedView.getText().toString().equals("1"), 30_000));
            // Switching channel rewrites the info tab's channel name.
            show.nextChannelIcon.performClick();
            assertEquals(show.currentChannel.getName(), info.channelNameView.getText().toString());
        }
    }

    @Test
    public void shareMenuSendsTheChannelThroughAChooser() throws Exception { // J9
        try (AppHarness app = new AppHarness(null, Map.of())) {
            ShowChannel show = open(app);
            show.optionsButton.performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menushare_id));
            // Sharing starts a chooser wrapping a SEND intent, both read back from the recorded
            // start.
            Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("Server", send.getStringExtra(Intent.EXTRA_SUBJECT)); // config code 0
            // The share text embeds the current channel's name.
            assertEquals("I am watching " + show.currentChannel.getName() + ". Watch it in the app",
                    send.getStringExtra(Intent.EXTRA_TEXT));

            // post to comments only with code 20, post to chat not while pollEnabled is off; add to favorites turns the heart on
            for (boolean on : new boolean[]{false, true}) {
                AppConfig.stickersEnabled = on;
                // Each pass reopens the options menu so its items are set up again for the new
                // flag.
                show.optionsButton.performClick();
                menu = ShadowPopupMenu.getLatestPopupMenu();
                assertEquals(on, menu.getMenu().findItem(R.id.menuf_id).isVisible());
                assertFalse(menu.getMenu().findItem(R.id.menureq_id).isVisible());
            }
            // menuf switches to the comments tab; menued adds the channel to favorites, shown by
            // the info tab's heart.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menuf_id));
            assertEquals(show.commentsTabIndex, show.tabLayout.getSelectedTabPosition());
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menued_id));
            assertEquals(R.drawable.heart, shadowOf(show.infoFragment.favoriteButton.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void playerKeepsThePresenceAliveWhileShown() throws Exception { // J24
        try (AppHarness app = new AppHarness(null, Map.of())) {
            ShowChannel show = open(app);
            // onlineCount reaches 1 once the player's presence has been registered.
            assertTrue(app.runUntil(() -> UserAccount.onlineCount == 1, 30_000));
            // One more second lets any keep sent at start be counted before taking the baseline.
            app.runUntil(() -> false, 1_000);
            long keeps = count(app, "POST /api keep");
            // Advancing the looper by one readTimeoutMs brings one more keep, so keeps are due
            // once per that timeout while the player is shown.
            idle(AppConfig.readTimeoutMs);
            assertTrue(app.runUntil(() -> count(app, "POST /api keep") == keeps + 1, 30_000));
            // After the pause, twice that time passes with no further keep, so the timer stops
            // with the screen.
            getInstrumentation().callActivityOnPause(show);
            idle(2L * AppConfig.readTimeoutMs);
            app.runUntil(() -> false, 1_000);
            assertEquals(keeps + 1, count(app, "POST /api keep"));
        }
    }

    @Test
    public void statsNameTheChannelCountryAndUser() throws Exception { // J25
        // A real folder, so the stats the backend saves can be read back from its state file.
        Path dir = tmp.newFolder().toPath();
        try (AppHarness app = new AppHarness(dir, Map.of())) {
            ShowChannel show = open(app);
            // Once the view row exists, both the call and the view rows are checked for the same
            // fields.
            assertTrue(app.runUntil(() -> stats(dir, "view").size() == 1, 30_000));
            for (String op : new String[]{"call", "view"}) {
                JSONObject row = stats(dir, op).get(0);
                assertEquals(show.currentChannel.getId(), row.getLong("cid"));
                assertEquals(show.currentChannel.getName(), row.getString("cname"));
                assertEquals("US", row.getString("cc"));
                assertEquals("local", row.getString("sfx")); // config code 36
                // uuid is the uid of the user the app signed up.
                assertEquals(UserAccount.getInstance().userUid, row.getLong("uuid"));
            }
        }
    }

    @Test
    public void tickerShowsTheMessageAndOpensTheLink() throws Exception { // J27
        // 81 and 82 give the ticker's text and colour and 85 its link, with ${base} filled in as
        // app.base(), as the checks below show.
        try (AppHarness app = new AppHarness(null, Map.of(81, "Breaking news", 82, "#FF0000", 84, "on", 85, "${base}/pro"))) {
            ShowChannel show = open(app);
            assertEquals(View.VISIBLE, show.tickerText.getVisibility());
            // The ticker takes the place of the title line.
            assertEquals(View.GONE, show.titleText.getVisibility());
            assertEquals("Breaking news", show.tickerText.getText().toString());
            // "#FF0000" parses to Color.RED.
            assertEquals(Color.RED, show.tickerText.getCurrentTextColor());
            assertTrue(show.tickerText.isSelected()); // the marquee scrolls
            // A real touch through tap, not performClick, so the view on top at that point gets
            // it.
            tap(show, show.tickerText); // one tap opens the link
            Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(app.base() + "/pro", link.getDataString());
            // the overlay's top bar is not under the ticker: FULL and BACK act on the first tap
            show.playerView.performClick();
            idle(1_000);
            tap(show, show.muteIconAlt);
            assertTrue(show.isFullscreen);
            tap(show, show.findViewById(R.id.player_back_button));
            assertFalse(show.isFullscreen);
        }
    }

    @Test
    public void neighboursWrapAroundInTheChannelSet() throws Exception {
        try (AppHarness app = new AppHarness(null, Map.of())) {
            ShowChannel show = open(app);
            // the channel set (active): imported entries have id -1 and are found by URL, server ones by id
            for (long id : new long[]{-1, 1}) {
                // The secondary list is refilled in each pass, first with imported entries and
                // then with server ones.
                ArrayList<ChannelItem> items = ChannelSets.secondaryList.items;
                items.clear();
                for (int i = 1; i <= 3; i++) {
                    // Imported entries all share id -1, so only the URL tells them apart; server
                    // entries get ids 1 to 3.
                    ChannelItem item = new ChannelItem(id == -1 ? -1 : i, "Set " + i, "", "", -1, "", app.base() + "/hls/" + i + ".m3u8");
                    item.setChannelSetIndex(1);
                    items.add(item);
                }
                // Starts on the last of three with '-' as the direction; next then wraps to the
                // first, prev wraps back to the last and a second prev steps to the middle.
                show.selectChannel(items.get(2), '-');
                show.nextChannelIcon.performClick();
                assertSame(items.get(0), show.currentChannel);
                show.prevChannelIcon.performClick();
                assertSame(items.get(2), show.currentChannel);
                show.prevChannelIcon.performClick();
                assertSame(items.get(1), show.currentChannel);
            }
        }
    }

    @Test
    public void sessionsLongerThanCacheMinutesCountTowardsTheNextAd() throws Exception {
        Path dir = tmp.newFolder().toPath();
        // an ad after every 2nd session (code 55) that lasted more than 1 s (code 58); sessions run on the wall clock
        try (AppHarness app = new AppHarness(dir, Map.of(55, "2", 58, "1"))) {
            ShowChannel show = open(app);
            // The first pass doesn't wait, so the opening session is under 1 s and doesn't count;
            // the two 2.5 s waits make sessions 1 and 2 count, and the ad is due at the 2nd.
            for (int i = 0; i < 3; i++) {
                Thread.sleep(i == 0 ? 0 : 2_500);
                show.nextChannelIcon.performClick();
                played(app, show);
                assertEquals(i, show.sessionCount);
                assertEquals(i == 2, show.showAdNext);
            }
            // Three session rows: the opening one and the two from the passes.
            assertTrue(app.runUntil(() -> stats(dir, "session").size() == 3, 30_000));
            List<JSONObject> sessions = stats(dir, "session");
            // tim is the session length in whole seconds: 0 for the quick opening session, at
            // least 2 after a 2.5 s wait.
            assertEquals(0, sessions.get(0).getLong("tim"));
            assertTrue(sessions.get(1).getLong("tim") >= 2);
        }
    }

    @Test
    public void brokenStreamReportsFailThenSkipsOnStaysOrLeaves() throws Exception {
        try (AppHarness app = new AppHarness(null, Map.of())) {
            ShowChannel show = open(app);
            // Spain, picked in the player's country header, has the stream that answers 404
            show.countriesFragment.channelIcon.performClick();
            // The country picker screen is not run; its result is answered directly with ES.
            Intent picker = shadowOf(show).peekNextStartedActivityForResult().intent;
            shadowOf(show).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("country_code", "ES"));
            assertTrue(app.runUntil(() -> ChannelSets.primaryList.findItemById(20) != null, 30_000));
            app.runUntil(() -> false, 500); // the loaded list is sorted last
            ChannelItem broken = ChannelSets.primaryList.findItemById(20);
            // The items of the current category after the Spanish list has loaded and been sorted.
            ArrayList<?> items = show.currentChannelSet.getItemsByCategory(show.currentChannelSet.category.id);
            // The item before broken in wrapped order, e.g. with broken at index 0 of 5 items this
            // is (0 + 5 - 1) % 5 = 4.
            Object before = items.get((items.indexOf(broken) + items.size() - 1) % items.size());
            // Steps backwards at most once round the set until broken is current, so a backwards
            // direction is in effect when it fails.
            for (int i = 0; i < items.size() && show.currentChannel != broken; i++) {
                show.prevChannelIcon.performClick();
            }
            assertSame(broken, show.currentChannel);
            // stepping backwards, the failure moves on to the channel before it
            assertTrue(app.runUntil(() -> show.currentChannel == before && !show.started, 60_000));
            // The broken stream is reported to the backend once as fail.
            assertTrue(app.runUntil(() -> count(app, "POST /api fail") == 1, 30_000));

            // opened from a list there is no direction: the player stays on it
            ShowChannel direct = (ShowChannel) app.start(new Intent(show, ShowChannel.class).putExtra("channel", broken));
            assertTrue(app.runUntil(() -> count(app, "POST /api fail") == 2, 60_000));
            assertEquals(20, direct.currentChannel.getId());
            assertFalse(direct.isFinishing());
            assertEquals(View.VISIBLE, direct.overlayFrame.getVisibility());

            AppConfig.chatEnabled = true; // code 40: back to the list instead
            ShowChannel back = (ShowChannel) app.start(new Intent(show, ShowChannel.class).putExtra("channel", broken));
            // With chatEnabled the failing player finishes and the list becomes the current screen
            // again.
            assertTrue(app.runUntil(back::isFinishing, 60_000));
            assertTrue(app.current() instanceof ShowChannelsList);
        }
    }
}
