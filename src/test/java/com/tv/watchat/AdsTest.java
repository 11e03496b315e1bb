package com.tv.watchat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J17: with ads configured in the stand-in, the splash initialises the chosen SDK and the free
 * player asks for its banner and interstitial, gets none, and plays on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Robolectric keeps these statics for later test classes. Without this, those tests would
     * start with ads configured and a running player.
     */
    @After
    public void noAdsForOtherTests() {
        ShowChannel.isRunning = false;
        ChannelUtils.settings = new LaunchCounter();
        ChannelSets.primaryList.clearItems();
        AppConfig.adNetwork = "";
        AppConfig.interstitialUnitId = "";
        AppConfig.retryLimit = 10;
        AppConfig.cacheMinutes = 60;
    }

    /** 71 picks the SDK and banner network, 42 the interstitial unit; 55 and 58: every session over 0 s earns an ad. */
    private static Map<Integer, String> config(String network) {
        return Map.of(71, network, 42, "interstitial-unit", 55, "1", 58, "0");
    }

    private static ShowChannel openPlayer(AppHarness app, String network) throws Exception {
        // Cleared first, so the loaded checks reflect this launch's SDK setup and not an earlier
        // test's.
        WatchApp.loaded = false;
        ShowChannel.isRunning = false;
        ChannelSets.primaryList.clearItems();
        app.launch();
        ShowChannelsList list = app.runUntilShown(ShowChannelsList.class, 30_000);
        // A row must exist before it can be clicked, and the list fills from the backend
        // asynchronously.
        app.runUntil(() -> list.regularCountryFragment.channelList.getChildCount() > 0, 30_000);
        // Code 50 is the player's ad network, but the splash shows it as a blocking "message|link"
        // notice (JOBS §9 item 1), so it cannot be served; the player's reading of it is set here.
        AppConfig.adNetwork = network;
        list.regularCountryFragment.channelList.getChildAt(0).findViewById(R.id.logo_img).performClick();
        ShowChannel player = app.runUntilShown(ShowChannel.class, 30_000);
        // sessionStart stays -1 until the player starts a session. endSession sets it back to -1.
        assertTrue(app.runUntil(() -> player.sessionStart != -1, 30_000));
        return player;
    }

    @Test
    public void unityAnswersNoFillAndThePlayerPlaysOnPastTheInterstitial() throws Exception {
        try (AppHarness app = new AppHarness(null, config("unity"))) {
            ShowChannel player = openPlayer(app, "unity");
            // The unity path leaves WatchApp.loaded false; only the admob path sets it (next
            // test).
            assertFalse(WatchApp.loaded);
            assertEquals(0, player.bannerAd.unityBanner.getChildCount());

            // a session over 58's 0 s, ended by the next channel, earns an ad (55: every one)
            app.runUntil(() -> false, 1_500);
            // Switching channel ends the session, and that is what sets showAdNext.
            player.nextChannelIcon.performClick();
            app.runUntil(() -> player.showAdNext, 10_000);
            // the session op goes out on another thread after showAdNext is set
            assertTrue(app.runUntil(() -> app.server.ops().contains("POST /api session"), 10_000));
            // the next switch asks for the interstitial, whose show fails, and the channel plays
            ChannelItem before = player.currentChannel;
            // This switch uses up showAdNext. With no fill the interstitial never shows, yet the
            // channel must still change and play.
            player.nextChannelIcon.performClick();
            assertNotEquals(before, player.currentChannel);
            assertFalse(player.adShown);
            // The media item must be the new channel's stream, not the previous one's.
            assertEquals(player.currentChannel.getStreamUrl(), player.player.getCurrentMediaItem().localConfiguration.uri.toString());
            assertTrue(player.player.getPlayWhenReady());
        }
    }

    @Test
    public void admobIsInitialisedAndItsBannerAndInterstitialAnswerNoFill() throws Exception {
        try (AppHarness app = new AppHarness(null, config("admob"))) {
            ShowChannel player = openPlayer(app, "admob");
            assertTrue(WatchApp.loaded);
            assertEquals(0, player.bannerAd.admobAd.getChildCount());
            assertNull(player.interstitialAd.loadedAd);
            assertTrue(player.player.getPlayWhenReady());
        }
    }

    /** endSession: only sessions longer than cacheMinutes seconds count, and every retryLimit-th of them earns an ad. */
    @Test
    public void everyRetryLimitThSessionLongerThanCacheMinutesEarnsAnAd() {
        // With retryLimit 2 and cacheMinutes 60: 61 s counts (1st), 60 s does not, 61 s counts
        // (2nd, earns the ad), 61 s counts (3rd, no ad).
        AppConfig.retryLimit = 2;
        AppConfig.cacheMinutes = 60;
        ShowChannel player = Robolectric.buildActivity(ShowChannel.class).get();
        player.sessionChannel = new ChannelItem(1, "A", "", "", 0, "", "");
        long[] seconds = {61, 60, 61, 61};
        boolean[] earned = new boolean[seconds.length];
        for (int i = 0; i < seconds.length; i++) {
            player.showAdNext = false;
            // The extra 500 ms puts each length between whole seconds. 60.5 s must not count, so
            // the length is judged in whole seconds.
            player.sessionStart = System.currentTimeMillis() - seconds[i] * 1000 - 500;
            player.endSession();
            earned[i] = player.showAdNext;
        }
        assertArrayEquals(new boolean[]{false, false, true, false}, earned);
        assertEquals(-1, player.sessionStart);
    }

    /** A banner's popup hands its links to other apps; one that no app opens is left alone. */
    @Test
    public void aPopupLinkThatNoAppOpensIsLeftAlone() {
        AdBannerView banner = new AdBannerView(Robolectric.buildActivity(ShowChannel.class).get());
        WebView.WebViewTransport transport = banner.new WebViewTransport();
        // The message carries a WebViewTransport, as WebView does when a page opens a new window.
        // The popup arrives in the transport.
        shadowOf(banner).getWebChromeClient().onCreateWindow(banner, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        WebView popup = transport.getWebView();
        WebResourceRequest link = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("no-app-opens-this://x"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        // With checkActivities on, startActivity throws when no activity resolves the intent, as
        // on a device. Otherwise the unknown scheme would appear to open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            // true means the popup never loads the link itself, and the failed start does not
            // escape.
            assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, link));
        } finally {
            // Turned off again so other tests keep Robolectric's default.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    /** AdBannerView: BANNER 50 dp, LARGE_BANNER 100 dp, FULL_BANNER 250 dp and any other format 50 dp high. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void bannerHeightFollowsTheConfiguredFormat() {
        AdBannerView banner = new AdBannerView(Robolectric.buildActivity(ShowChannel.class).get());
        String[] formats = {"BANNER", "LARGE_BANNER", "FULL_BANNER", "SMART_BANNER"};
        int[] dp = {50, 100, 250, 50};
        for (int i = 0; i < formats.length; i++) {
            AppConfig.defaultAdFormat = formats[i];
            // At xxhdpi one dp is 3 px, so BANNER expects 150 px and FULL_BANNER 750 px.
            banner.updateAdSize();
            assertEquals(formats[i], dp[i] * 3, banner.getLayoutParams().height);
        }
        // Put back so later tests see the BANNER format.
        AppConfig.defaultAdFormat = "BANNER";
    }
}
