/*
 * Drives the custom channel-set fragment of the list screen through AppHarness against the
 * backend. It covers category tabs and typed queries searched on the server, playlist imports from
 * a URL and from a picked file, the gate that sends free users to the get-pro screen, and the name
 * check for a channel added by hand. The helper open launches the app and waits for the fragment's
 * view, and tab finds a category label by its tag. await runs the app until the fragment is idle
 * and shows the expected names. An @After step resets the statics that outlive each test.
 */
package com.tv.watchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J15: the channel-set tab of the list screen: server search, playlist import, a channel by hand. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSetTest {

    @After
    public void firstLaunchStatics() {
        // later app tests in this JVM (the splash's) expect the static state of a first launch
        ChannelUtils.settings = new LaunchCounter();
        // Both lists are static, so channels loaded here would otherwise still be in them for the
        // next test.
        ChannelSets.primaryList.clearItems();
        ChannelSets.secondaryList.clearItems();
    }

    @Test
    public void tabsAndTextSearchTheServerAndImportsFillTheSet() throws Exception {
        // A null data directory and an empty config map run the backend with its defaults.
        try (AppHarness app = new AppHarness(null, Map.of())) {
            ShowChannelsList list = open(app);
            ChannelsFragment set = list.customCountryFragment;

            tab(set, "news").performClick();
            // await compares the whole list in order, so the news results must come back in
            // exactly this order.
            await(app, set, "Metro News 24", "Northern News", "Info Continu", "Nachrichten Live", "Noticias 24");
            tab(set, list.getString(R.string.all_countries)).performClick();
            // Waits for the all-countries load to finish, so the text searches below start from an
            // idle fragment.
            app.runUntil(() -> !ChannelsFragment.busy, 10_000);
            set.filterInput.setText("sport");
            // With text typed, the clear button submits it as a search, as the sport results show.
            set.clearButton.performClick();
            await(app, set, "Coast Sports", "Pitch Sports", "Sport Direct", "Sportkanal");
            set.filterInput.setText("music");
            // The keyboard's search action runs the query too, and the server records it as a
            // srccat op.
            set.filterInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            await(app, set, "Chart Music");
            assertTrue(app.server.ops().contains("POST /api srccat"));

            // pro: a playlist URL from the server, then a local file, sorted by name
            ChannelUtils.settings.setProCode("1");
            tab(set, list.getString(R.string.tvchannels)).performClick();
            assertEquals(List.of(), names(set)); // the search results stay with their category
            // filterButton opens the add dialog; given only a URL, it imports the playlist served
            // at that address.
            set.filterButton.performClick();
            AddChannelDialog add = (AddChannelDialog) ShadowDialog.getLatestDialog();
            add.urlInput.setText(app.base() + "/playlist.m3u");
            add.okButton.performClick();
            // The imported channels keep the playlist's order; nothing sorts them yet.
            await(app, set, "Metro News 24", "Coast Sports", "Hit Radio TV", "Cinema Classics", "Northern News");

            File m3u = new File(list.getCacheDir(), "mine.m3u");
            // The file lists Zeta before Alpha, so the later sort has something to reorder.
            Files.writeString(m3u.toPath(), "#EXTM3U\n#EXTINF:-1,Zeta TV\n" + app.base() + "/hls/2.m3u8\n"
                    + "#EXTINF:-1,Alpha TV\n" + app.base() + "/hls/1.m3u8\n");
            // the storage permission, never granted from Android 13, is not needed for the picker
            set.sortButton.performClick();
            // sortButton launches the document picker for a result, and the test answers it with
            // the file's URI as a picked document.
            Intent picker = shadowOf(list).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
            shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(m3u)));
            await(app, set, "Zeta TV", "Alpha TV");
            set.getView().findViewById(R.id.checksearch_button).performClick();
            // The open_gallery_id entry of the dialog opened by checksearch_button sorts the set
            // by name, which puts Alpha before Zeta.
            ShadowDialog.getLatestDialog().findViewById(R.id.open_gallery_id).performClick();
            assertEquals(List.of("Alpha TV", "Zeta TV"), names(set));
        }
    }

    @Test
    public void freeUserImportAndReloadGoToGetPro() throws Exception {
        try (AppHarness app = new AppHarness(null, Map.of())) {
            ShowChannelsList list = open(app);
            // An empty pro code makes the user a free user.
            ChannelUtils.settings.setProCode("");
            list.customCountryFragment.sortButton.performClick();
            list.customCountryFragment.filterButton.performClick();
            ShadowApplication started = shadowOf(list.getApplication());
            assertEquals(ShowGetProActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
            // Each of the two clicks started one ShowGetProActivity, and nothing else is queued
            // after them.
            assertEquals(ShowGetProActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
            assertNull(started.getNextStartedActivity());
            assertFalse(ShadowDialog.getLatestDialog() instanceof AddChannelDialog);
        }
    }

    @Test
    public void channelByHandNeedsAValidName() throws Exception {
        try (AppHarness app = new AppHarness(null, Map.of())) {
            ShowChannelsList list = open(app);
            ChannelsFragment set = list.customCountryFragment;
            ChannelUtils.settings.setProCode("1");
            set.filterButton.performClick();
            AddChannelDialog add = (AddChannelDialog) ShadowDialog.getLatestDialog();
            // With the toggle checked, the dialog adds one channel from the typed name and URL.
            add.toggleRadio.setChecked(true);
            add.urlInput.setText(app.base() + "/hls/3.m3u8");
            // Each of these names must be refused with the not-valid toast, leaving the dialog
            // open and the set empty.
            for (String bad : new String[]{"ab", "News/24", "Caf\u00e9 TV"}) {
                add.usernameInput.setText(bad);
                // Cleared so that the toast checked is the one from this click and not an earlier
                // one.
                ShadowToast.reset();
                add.okButton.performClick();
                assertEquals(bad, list.getString(R.string.warning_name_not_valid), ShadowToast.getTextOfLatestToast());
                assertTrue(add.isShowing());
                assertEquals(0, set.channelSet.items.size());
            }
            // Apostrophes, underscores, dots, hyphens, digits and spaces are accepted, a trailing
            // dot included.
            add.usernameInput.setText("O'Neil TV_2.0-HD Sports Extra.");
            add.okButton.performClick();
            assertFalse(add.isShowing());
            assertEquals(List.of("O'Neil TV_2.0-HD Sports Extra."), names(set));
            // The added channel keeps exactly the URL typed into the dialog.
            assertEquals(app.base() + "/hls/3.m3u8", ((ChannelItem) set.channelSet.items.get(0)).getStreamUrl());
        }
    }

    static ShowChannelsList open(AppHarness app) throws Exception {
        ChannelsFragment.busy = false;
        ChannelSets.secondaryList.clearItems();
        // Clears the busy flag and the secondary list's items and query, so a search left by an
        // earlier test does not show up in this one.
        ChannelSets.secondaryList.query = "";
        app.launch();
        ShowChannelsList list = app.runUntilShown(ShowChannelsList.class, 30_000);
        // The fragment's view can appear after the activity is shown, so the wait is on getView().
        app.runUntil(() -> list.customCountryFragment.getView() != null, 5_000);
        return list;
    }

    static TextView tab(ChannelsFragment set, String tag) {
        for (TextView view : set.categoryViews) {
            // A tab's tag is the text the test passes, either a category name such as news or a
            // string resource.
            if (view.getTag().equals(tag)) {
                return view;
            }
        }
        // When no tab matches, the caller's performClick fails with a NullPointerException.
        return null;
    }

    static void await(AppHarness app, ChannelsFragment set, String... expected) throws Exception {
        // The wait's result is ignored; the assertion after it shows the actual names if the wait
        // timed out.
        app.runUntil(() -> !ChannelsFragment.busy && names(set).equals(List.of(expected)), 10_000);
        assertEquals(List.of(expected), names(set));
    }

    static List<String> names(ChannelsFragment set) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's items, which are what the list shows.
        for (Object item : set.channelAdapter.items) {
            out.add(((ChannelItem) item).getName());
        }
        return out;
    }
}
