package com.tv.watchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the splash bootstraps the app against the backend and opens the channel list. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void firstLaunchSignsUpAndOpensListThenNextLaunchLogsIn() throws Exception {
        try (AppHarness app = new AppHarness(null, Map.of())) {
            app.launch();
            assertNotNull(app.runUntilShown(ShowChannelsList.class, 30_000));
            assertTrue(app.server.ops().toString(), app.server.ops().contains("POST /getconfig"));
            assertTrue(app.server.ops().toString(), app.server.ops().contains("POST /api new"));
            assertTrue(ChannelUtils.settings.getUserUid() > 0);
            assertEquals(1, ChannelUtils.settings.getExecutionTimes());
            assertTrue(RuntimeEnvironment.getApplication().getFileStreamPath("favorites.dat").exists());

            // same app data: the stored account logs in
            app.launch();
            app.runUntil(() -> app.server.ops().contains("POST /api log"), 30_000);
            assertTrue(app.server.ops().contains("POST /api log"));
            assertEquals(2, ChannelUtils.settings.getExecutionTimes());
        }
    }

    @Test
    public void aMalformedTrackerAddressOnlyLeavesTheTrackerOut() throws Exception {
        ChannelUtils.analyticsTracker = null;
        try (AppHarness app = new AppHarness(null, Map.of(27, "no tracker here"))) {
            app.launch();
            assertNotNull(app.runUntilShown(ShowChannelsList.class, 30_000));
            // the account step after the tracker still runs
            assertTrue(app.server.ops().toString(), app.server.ops().contains("POST /api new") || app.server.ops().contains("POST /api log"));
            assertNull(ChannelUtils.analyticsTracker);
        } finally {
            ChannelUtils.settings = new LaunchCounter(); // the other tests start as a first launch
        }
    }

    @Test
    public void withoutNetworkTheSplashSaysSoAndMovesOn() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try (AppHarness app = new AppHarness(null, Map.of())) {
            ShowSplashScreen splash = (ShowSplashScreen) app.launch();
            String noNetwork = splash.getString(R.string.no_network);
            app.runUntil(() -> noNetwork.equals(splash.titleText.getText().toString()), 10_000);
            assertEquals(noNetwork, splash.titleText.getText().toString());
            assertNotNull(app.runUntilShown(ShowChannelsList.class, 10_000));
            assertTrue(app.server.ops().isEmpty());
        }
    }

    @Test
    public void withTheBackendDownTheConfigDefaultsStay() throws Exception {
        AppConfig.apiBaseUrl = "";
        ChannelSets.primaryList.clearItems();
        try (AppHarness app = new AppHarness(null, Map.of())) {
            app.server.stop();
            app.launch();
            assertNotNull(app.runUntilShown(ShowChannelsList.class, 30_000));
            assertEquals("", AppConfig.apiBaseUrl);
            assertEquals(0, ChannelSets.primaryList.items.size());
        }
    }
}
