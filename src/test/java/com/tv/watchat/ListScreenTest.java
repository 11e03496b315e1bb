/*
 * Robolectric tests that launch the app through AppHarness against a local test server and drive
 * the channel list screen: filtering by category and search, the sort dialog, the country picker,
 * the update download and install, the avatar popup menu, the drawer's about box and theme picker,
 * back handling, tab switches from config and keep-alive pings. A few tests instead call
 * ChannelGroup.loadList, ChannelNameComparator and ShowCountriesList directly. The app keeps its
 * state in static fields of ChannelUtils, ChannelSets, AppConfig and UserAccount, so newUser
 * resets them before and after each test. The helpers open, rows, sortBy and stored are shared by
 * the tests; open must run before any fragment field is read.
 */
package com.tv.watchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sun.net.httpserver.HttpServer;

import java.io.ObjectInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** J2, J3, J18-J21, J24: the channel list screen, its drawer, country picker, update notice and presence. */
@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {

    /** A new user; the static switches the tests change are put back for the other test classes. */
    @Before
    @After
    public void newUser() {
        // A new LaunchCounter carries no stored country, background or counters from an earlier
        // test in the same JVM.
        ChannelUtils.settings = new LaunchCounter();
        // Emptying the shared primary list keeps channel rows from an earlier test out of the next
        // launch.
        ChannelSets.primaryList.clearItems();
        // Each switch goes back to off or empty; tests turn some on through the harness config or
        // directly, and without this the change would leak into later tests.
        AppConfig.legacyMode = false;
        AppConfig.premiumEnabled = false;
        AppConfig.rewardedEnabled = false;
        AppConfig.updateUrl = "";
        AppConfig.refreshInterval = 0;
        AppConfig.exitDialogText = "";
        AppConfig.appDescription = "";
        AppConfig.blockedKeywords.clear();
        // keepAliveRepeatsWhileTheListIsUp waits for this count to become exactly 1, so it must
        // start from 0.
        UserAccount.onlineCount = 0;
    }

    /** Launches the app and waits for the list screen's channel rows. */
    static ShowChannelsList open(AppHarness app) throws Exception {
        app.launch();
        // Waits up to 30 s for the list activity, then up to 20 s for the fragment's adapter;
        // until it exists, rows() would fail on a null adapter.
        ShowChannelsList list = app.runUntilShown(ShowChannelsList.class, 30_000);
        app.runUntil(() -> list.regularCountryFragment.listAdapter != null, 20_000);
        return list;
    }

    static List<String> rows(CountryChannelsFragment fragment) {
        // Names come back in adapter order, so tests can assert both content and sort order.
        return names(fragment.listAdapter.items);
    }

    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        // Each item is cast to ChannelItem; an item of another type throws ClassCastException.
        for (Object item : items) names.add(((ChannelItem) item).getName());
        return names;
    }

    static List<String> sortBy(AppHarness app, CountryChannelsFragment fragment, int button) throws Exception {
        // The sort button opens a dialog, and the option is clicked inside the latest dialog, so
        // this only works while that dialog is the newest one shown.
        fragment.getView().findViewById(R.id.sort_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        app.runUntil(() -> true, 100);
        return rows(fragment);
    }

    static LaunchCounter stored() throws Exception {
        // Reads back settings.dat by Java deserialization; openFileInput throws
        // FileNotFoundException if the app has not written it yet, and the cast fails on any other
        // object type.
        try (ObjectInputStream in = new ObjectInputStream(RuntimeEnvironment.getApplication().openFileInput("settings.dat"))) {
            return (LaunchCounter) in.readObject();
        }
    }

    @Test
    public void browseByCategorySearchSortAndOpenAChannel() throws Exception {
        // An empty config map, so the server answers with its default channels for the device's
        // country.
        try (AppHarness app = new AppHarness(null, Map.of())) {
            ShowChannelsList list = open(app);
            CountryChannelsFragment fragment = list.regularCountryFragment;
            // the device's country (US), every category, by name
            assertEquals("United States", fragment.countryName.getText().toString());
            // With no sort chosen, the four rows across every category come in name order.
            assertEquals(List.of("Cinema Classics", "Coast Sports", "Hit Radio TV", "Metro News 24"), rows(fragment));

            // The spinner's entries are ChannelCategory objects; the loop selects the one named
            // News and does not stop early, so a later duplicate would win.
            Spinner categories = fragment.sortMode;
            for (int i = 0; i < categories.getCount(); i++)
                if (((ChannelCategory) categories.getItemAtPosition(i)).name.equals("News")) categories.setSelection(i);
            // The filter does not apply at once on selection, so the test waits for the single
            // News row.
            app.runUntil(() -> rows(fragment).size() == 1, 2_000);
            assertEquals(List.of("Metro News 24"), rows(fragment));
            // Position 0 lists every category again, shown by the four rows coming back.
            categories.setSelection(0);
            app.runUntil(() -> rows(fragment).size() == 4, 2_000);

            // The search applies without waiting and ignores case: "SPORT" matches only "Coast
            // Sports".
            fragment.searchBox.setText("SPORT");
            assertEquals(List.of("Coast Sports"), rows(fragment));
            fragment.searchBox.setText("nothing like this");
            // A search with no match empties the list and also raises the search_no_results toast
            // checked next.
            assertEquals(List.of(), rows(fragment));
            assertEquals(list.getString(R.string.search_no_results), ShadowToast.getTextOfLatestToast());
            // Clearing the text restores all rows before the sort checks.
            fragment.searchBox.setText("");

            List<String> byViews = List.of("Cinema Classics", "Hit Radio TV", "Coast Sports", "Metro News 24");
            List<String> byName = List.of("Cinema Classics", "Coast Sports", "Hit Radio TV", "Metro News 24");
            // Sorting by views is applied before each other option, so every option has to move
            // the rows back into name order; an option that changed nothing would fail.
            assertEquals(byViews, sortBy(app, fragment, R.id.open_camera_id));
            assertEquals(byName, sortBy(app, fragment, R.id.share_instagram_id)); // by country, then name
            assertEquals(byViews, sortBy(app, fragment, R.id.open_camera_id));
            assertEquals(byName, sortBy(app, fragment, R.id.share_facebook_id)); // by reliability (all 100), then name
            assertEquals(byViews, sortBy(app, fragment, R.id.open_camera_id));
            assertEquals(byName, sortBy(app, fragment, R.id.open_gallery_id));

            // In name order, position 1 is Coast Sports; clicking its footer starts ShowChannel
            // with that channel as the serializable "channel" extra.
            fragment.channelList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.channel_footer).performClick();
            Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ShowChannel.class.getName(), play.getComponent().getClassName());
            assertEquals("Coast Sports", ((ChannelItem) play.getSerializableExtra("channel")).getName());
        }
    }

    @Test
    public void anotherCountryIsStoredAndReloadsTheList() throws Exception {
        try (AppHarness app = new AppHarness(null, Map.of())) {
            ShowChannelsList list = open(app);
            CountryChannelsFragment fragment = list.regularCountryFragment;
            // A click on list_ad_container opens the country picker.
            fragment.getView().findViewById(R.id.list_ad_container).performClick();
            ShowCountriesList countries = app.runUntilShown(ShowCountriesList.class, 5_000);
            // The test server offers five countries; typing "fran" narrows the list to one row,
            // and the test waits for it because the filter does not apply at once.
            assertEquals(5, countries.countryRecyclerView.getAdapter().getItemCount());
            countries.filterEditText.setText("fran");
            app.runUntil(() -> countries.countryRecyclerView.getChildCount() == 1, 2_000);
            countries.countryRecyclerView.getChildAt(0).performClick();
            // Picking a country sets a result and finishes the picker.
            assertTrue(countries.isFinishing());

            // Robolectric does not deliver activity results by itself, so the picker's result code
            // and intent are handed to the list screen here.
            shadowOf(list).receiveResult(countries.getIntent(), shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
            app.runUntil(() -> rows(fragment).contains("Info Continu"), 10_000);
            // another country than the device's: most viewed first
            assertEquals(List.of("Sport Direct", "Info Continu", "Cine Nuit", "Musique Plus"), rows(fragment));
            assertEquals("France", fragment.countryName.getText().toString());
            // The chosen code is persisted to settings.dat, so the choice survives a restart.
            assertEquals("FR", stored().getSelectedCountryCode());
            // Two list requests reach the server: the first load and the reload for France.
            assertEquals(2, Collections.frequency(app.server.ops(), "POST /api lst"));
        }
    }

    @Test
    public void updateNoticeDownloadInstallAndOpenTheNewApp() throws Exception {
        // These config entries make the server report an update, which leads to the notice,
        // download and install asserted below.
        try (AppHarness app = new AppHarness(null, Map.of(60, "2", 87, "2.0", 88, "${base}/update.apk"))) {
            ShowChannelsList list = open(app);
            NotificationManager manager = (NotificationManager) list.getSystemService(Context.NOTIFICATION_SERVICE);
            // The update notice is posted under id 444; its content intent opens the APK link
            // under the server base.
            android.app.Notification notice = shadowOf(manager).getNotification(444);
            assertNotNull(notice);
            Intent open = shadowOf(notice.contentIntent).getSavedIntent();
            assertEquals(app.base() + "/update.apk", open.getDataString());
            // While the update is pending, the progress layout is visible with the download-again
            // button, and btnSave is hidden.
            assertEquals(View.VISIBLE, list.progressLayout.getVisibility());
            assertTrue(list.downloadAgainButton.isShown());
            assertFalse(list.findViewById(R.id.btnSave).isShown());

            // Install permission and storage permission are granted before the click, so the click
            // goes on to queue a DownloadManager request.
            shadowOf(list.getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(list.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            list.downloadAgainButton.performClick();
            assertTrue(list.messageLayout.isShown());
            DownloadManager downloads = (DownloadManager) list.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = shadowOf(downloads).getRequest(0);
            assertEquals(app.base() + "/update.apk", shadowOf(request).getUri().toString());
            // The download title is built from the app name, the version string and ".apk".
            assertEquals("WatChat2.0.apk", shadowOf(request).getTitle().toString());
            while (shadowOf(list).getNextStartedActivityForResult() != null) ; // the screens started so far
            // Marking the request successful drives the app's completion handling, which hides the
            // progress layout and starts the package installer for result with request code 111.
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.runUntil(() -> shadowOf(list).peekNextStartedActivityForResult() != null, 5_000);
            ShadowActivity.IntentForResult install = shadowOf(list).getNextStartedActivityForResult();
            assertEquals(111, install.requestCode);
            assertEquals("application/vnd.android.package-archive", install.intent.getType());
            assertEquals(View.GONE, list.progressLayout.getVisibility());

            // A launcher activity is registered for the package com.tv.watchat.us; after the
            // installer returns RESULT_OK, the list screen starts that component.
            ComponentName sister = new ComponentName("com.tv.watchat.us", "com.tv.watchat.us.Main");
            shadowOf(list.getPackageManager()).addActivityIfNotPresent(sister);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(list.getPackageManager()).addIntentFilterForActivity(sister, launcher);
            shadowOf(list).receiveResult(install.intent, Activity.RESULT_OK, null);
            assertEquals(sister, shadowOf(list).getNextStartedActivity().getComponent());
        }
    }

    @Test
    public void avatarMenuShowsTheChannelSetItemsOnlyWithTheirFlag() throws Exception {
        try (AppHarness app = new AppHarness(null, Map.of(47, "1"))) {
            ShowChannelsList list = open(app);
            // The test waits for the tab categories before opening the avatar menu.
            app.runUntil(() -> !ChannelUtils.tabCategories.isEmpty(), 10_000);
            int[] flagged = {R.id.rewarded_id, R.id.rermall_id, R.id.ermtop_id1, R.id.ermtop_id2, R.id.ermtop_id3};
            // The menu is built again on each click; the five flagged items follow rewardedEnabled
            // as it stands at that moment, while ermsearc_id is visible either way.
            for (boolean on : new boolean[]{true, false}) {
                AppConfig.rewardedEnabled = on;
                list.menuLayout.performClick();
                for (int id : flagged) assertEquals(on, ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(id).isVisible());
                assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.ermsearc_id).isVisible());
            }
            AppConfig.rewardedEnabled = true;
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // The listener is called directly on the last menu built; rermall_id selects the last
            // tab and titles the custom fragment with ych_0.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.rermall_id));
            assertEquals(list.tabLayout.getTabCount() - 1, list.tabLayout.getSelectedTabPosition());
            assertEquals(list.getString(R.string.ych_0), list.customCountryFragment.titleView.getText().toString());
            // ermsearc_id brings the tab layout back to the first tab.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.ermsearc_id));
            assertEquals(0, list.tabLayout.getSelectedTabPosition());
        }
    }

    @Test
    public void drawerAboutShowsTheAppAndItsLink() throws Exception {
        try (AppHarness app = new AppHarness(null, Map.of(1, "${base}/about", 75, "Live channels"))) {
            ShowChannelsList list = open(app);
            // The drawer item is triggered through the menu, and the about box is waited for as a
            // new activity.
            list.menu.performIdentifierAction(R.id.menuAbout, 0);
            ShowAboutBox about = app.runUntilShown(ShowAboutBox.class, 5_000);
            assertEquals(about.getString(R.string.version, "1.0"), ((android.widget.TextView) about.findViewById(R.id.lblVersion)).getText().toString());
            assertEquals(AppConfig.appName, about.nameTextView.getText().toString());
            assertEquals("Live channels", about.descriptionTextView.getText().toString());
            assertEquals(app.base().replace("https://", "") + "/about", about.countryTextView.getText().toString());
            about.countryTextView.performClick();
            assertEquals(app.base() + "/about", shadowOf(about).getNextStartedActivity().getDataString());
            // Once versionName is empty, the same click falls back to the about_link_url resource.
            AppConfig.versionName = "";
            about.countryTextView.performClick();
            assertEquals(about.getString(R.string.about_link_url), shadowOf(about).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void drawerThemePicksAndStoresABackground() throws Exception {
        try (AppHarness app = new AppHarness(null, Map.of())) {
            ShowChannelsList list = open(app);
            list.menu.performIdentifierAction(R.id.menuTheme, 0);
            IconPickerDialog picker = (IconPickerDialog) ShadowDialog.getLatestDialog();
            // findViewWithTag compares with equals, so the boxed Integer 2 finds the third
            // thumbnail; picking it previews thumb02 at once on the parent background.
            picker.findViewById(R.id.table_layout_id).findViewWithTag(2).performClick();
            assertEquals(R.drawable.thumb02, shadowOf(list.parent.getBackground()).getCreatedFromResId());
            // Confirming closes the picker and persists index 2 to settings.dat.
            picker.confirmButton.performClick();
            assertFalse(picker.isShowing());
            assertEquals(2, stored().getBackgroundDrawableIndex());
        }
    }

    @Test
    public void backLogsOutAndShowsTheExitDialogForProButJustClosesForFreeUsers() throws Exception {
        // The "Bye|${base}/pro" value is split at the bar into the dialog's message and the URL
        // opened on confirm.
        try (AppHarness app = new AppHarness(null, Map.of(73, "1", 86, "Bye|${base}/pro"))) {
            ShowChannelsList pro = open(app);
            // For this user, back posts a logout and keeps the screen open behind the exit dialog;
            // only confirming opens the URL and finishes.
            pro.onBackPressed();
            app.runUntil(() -> app.server.ops().contains("POST /api logout"), 5_000);
            assertTrue(app.server.ops().contains("POST /api logout"));
            assertFalse(pro.isFinishing());
            MessageDialog exit = (MessageDialog) ShadowDialog.getLatestDialog();
            assertEquals("Bye", exit.messageView.getText().toString());
            exit.confirmButton.performClick();
            assertEquals(app.base() + "/pro", shadowOf(pro).getNextStartedActivity().getDataString());
            assertTrue(pro.isFinishing());

            // Clearing premiumEnabled makes the next list screen behave as a free user.
            AppConfig.premiumEnabled = false;
            Activity free = app.start(new Intent(pro, ShowChannelsList.class));
            free.onBackPressed();
            // A free user's back finishes at once without showing a dialog.
            assertTrue(free.isFinishing());
            // The condition never holds, so the harness runs for the full 500 ms; a late logout
            // from the free screen would show up in the count below, which stays at the one from
            // the pro screen.
            app.runUntil(() -> false, 500);
            assertEquals(1, Collections.frequency(app.server.ops(), "POST /api logout"));
        }
    }

    @Test
    public void aTabSwitchedOffByConfigIsAbsent() throws Exception {
        try (AppHarness app = new AppHarness(null, Map.of(96, "0"))) {
            ShowChannelsList list = open(app);
            // With this config only the countries tab is built.
            assertEquals(1, list.tabLayout.getTabCount());
            assertEquals(list.getString(R.string.countries), list.tabLayout.getTabAt(0).getText().toString());
        }
    }

    @Test
    public void keepAliveRepeatsWhileTheListIsUp() throws Exception {
        try (AppHarness app = new AppHarness(null, Map.of(45, "1000"))) {
            ShowChannelsList list = open(app);
            // The interval config makes keep-alive posts repeat; onlineCount is taken from the
            // server's answer and reaches 1.
            app.runUntil(() -> Collections.frequency(app.server.ops(), "POST /api keep") >= 3 && UserAccount.onlineCount == 1, 10_000);
            assertEquals(1, UserAccount.onlineCount);
            // Pausing the activity through instrumentation stops the pings: the count taken now
            // must not grow during the next 3 s.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
            int keeps = Collections.frequency(app.server.ops(), "POST /api keep");
            assertTrue(keeps >= 3);
            app.runUntil(() -> false, 3_000);
            assertEquals(keeps, Collections.frequency(app.server.ops(), "POST /api keep"));
        }
    }

    /** ChannelGroup.loadList: adult rows only in legacy mode, blocked keywords never; by name at home, else by views. */
    @Test
    public void loadListFiltersAndSorts() throws Exception {
        // Six rows trace the filters: loading "FR" with home "US" sorts by views, Casino Live is
        // dropped by the "casino" keyword, Hot xxx Night, Gamma (XX) and Delta (category 9) are
        // left out, leaving Beta (50) then Alpha (10).
        String rows = "[" + row(1, "Alpha", "FR", 1, 10) + "," + row(2, "Beta", "FR", 1, 50) + "," + row(3, "Hot xxx Night", "FR", 1, 5)
                + "," + row(4, "Gamma", "XX", 1, 5) + "," + row(5, "Delta", "FR", 9, 5) + "," + row(6, "Casino Live", "FR", 1, 99) + "]";
        // Port 0 picks a free port on the loopback address; every path returns the same JSON
        // regardless of the request.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = rows.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Category 9 is registered under the name XXX for the filters; the finally block resets
        // the main categories.
        ChannelUtils.mainCategories.categories.add(new ChannelCategory(9, "XXX", ""));
        try {
            // loadList takes the server address from AppConfig.userAgent, so it points at the
            // local server here.
            AppConfig.userAgent = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
            AppConfig.countryCode = "US";
            AppConfig.blockedKeywords.add("casino");
            ChannelGroup group = new ChannelGroup(0);
            group.loadList(RuntimeEnvironment.getApplication(), "FR");
            assertEquals(List.of("Beta", "Alpha"), names(group.items));

            AppConfig.legacyMode = true;
            // Clearing first means the second assertion sees only the rows of the second load.
            group.clearItems();
            // Lowercase "us" still counts as the home country, so in legacy mode the rows come by
            // name, with only the keyword row removed.
            group.loadList(RuntimeEnvironment.getApplication(), "us");
            assertEquals(List.of("Alpha", "Beta", "Delta", "Gamma", "Hot xxx Night"), names(group.items));
        } finally {
            ChannelUtils.mainCategories.reset();
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    /** ChannelNameComparator: expanded categories first, the selected one first among them, then by name. */
    @Test
    public void categoriesSortExpandedFirstThenTheSelectedOneThenByName() {
        catalog.CategoryGroup group = new catalog.CategoryGroup(16);
        List<ChannelCategory> categories = new ArrayList<>();
        // Ids follow list order, 0 to 4; expanded are news, Sport and Movies, and Sport is the
        // selected one.
        for (String name : new String[]{"news", "Arts", "Sport", "Kids", "Movies"}) categories.add(new ChannelCategory(categories.size(), name, ""));
        for (int expanded : new int[]{0, 2, 4}) categories.get(expanded).expanded = true;
        group.selected = categories.get(2);
        Collections.sort(categories, new ChannelNameComparator(group));
        List<String> names = new ArrayList<>();
        for (ChannelCategory category : categories) names.add(category.name);
        // The selected Sport leads the expanded group, Movies sorts before news, and the
        // unexpanded Arts and Kids follow by name.
        assertEquals(List.of("Sport", "Movies", "news", "Arts", "Kids"), names);
    }

    static String row(int id, String name, String country, int category, int views) {
        // Name and country are inserted without escaping, so callers must pass text without quotes
        // or backslashes; each row gets an empty logo and the url "u" plus its id.
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"logo\":\"\",\"url\":\"u" + id + "\",\"country_code\":\"" + country
                + "\",\"category_id\":" + category + ",\"view_count\":" + views + "}";
    }

    /** ShowCountriesList leaves out the "xx" (adult) entry. */
    @Test
    public void countriesListLeavesOutXx() {
        // Three countries are set, one of them XX; setup runs the picker through create, start and
        // resume, and the adapter then holds two entries.
        ChannelUtils.tabCategories.countries = new ArrayList<>(List.of(CountryItem.fromCode("US"), CountryItem.fromCode("XX"), CountryItem.fromCode("FR")));
        ShowCountriesList countries = Robolectric.buildActivity(ShowCountriesList.class).setup().get();
        assertEquals(2, countries.countryRecyclerView.getAdapter().getItemCount());
    }
}
