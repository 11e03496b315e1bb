/*
 * Follows the Get Pro page from two entry points: the channel-set tab's import button and the
 * JavaScript bridge of the info tab's banner WebView. Each must open ShowGetProActivity on the
 * expected URL and finish when the page bridge calls closeWebView. Another test calls
 * onPaymentSuccess and checks the pro flag, the settings file and the toast, and a third checks
 * that a "google" package name sends complete() to the browser instead. onBridgeThread runs bridge
 * calls off the main thread, and the @After returns settings, channel list and pro flag to free.
 */
package com.tv.watchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J16: Get Pro opens from the gated import button and the info tab's HTML banner, and closes by its page. */
@RunWith(RobolectricTestRunner.class)
public class GetProTest {

    @After
    public void freeAndNoPlayerForOtherTests() {
        ShowChannel.isRunning = false;
        ChannelUtils.settings = new LaunchCounter();
        ChannelSets.primaryList.clearItems();
        UserAccount.getInstance().pro = false;
    }

    @Test
    public void getProOpensFromImportButtonAndInfoBannerAndClosesWithTheAccountFree() throws Exception {
        // The same resets as the @After, so the test starts free whatever ran before it.
        ShowChannel.isRunning = false;
        UserAccount.getInstance().pro = false;
        ChannelSets.primaryList.clearItems();
        try (AppHarness app = new AppHarness(null, Map.of())) {
            app.launch();
            ShowChannelsList list = app.runUntilShown(ShowChannelsList.class, 30_000);
            app.runUntil(() -> list.regularCountryFragment.channelList.getChildCount() > 0, 30_000);

            // the playlist import button of the channel-set tab is for pro users
            list.customCountryFragment.sortButton.performClick();
            closeProPage(app);

            // Tapping the first channel's logo opens the player.
            list.regularCountryFragment.channelList.getChildAt(0).findViewById(R.id.logo_img).performClick();
            ShowChannel player = app.runUntilShown(ShowChannel.class, 30_000);
            WebView banner = (WebView) ((ViewGroup) player.infoFragment.getView().findViewById(R.id.ad_banner_container)).getChildAt(0);
            // The banner WebView is the container's first child and loads base + "/banner".
            assertEquals(app.base() + "/banner", shadowOf(banner).getLastLoadedUrl());
            // The bridge is looked up under the name the page's script uses.
            JsBridge bridge = (JsBridge) shadowOf(banner).getJavascriptInterface("AndroidInterface");
            onBridgeThread(bridge::openProDialog);
            closeProPage(app);

            // Closing the page without paying leaves the account free.
            assertEquals(0, ChannelUtils.settings.getProLevel());
            assertFalse(UserAccount.getInstance().isPro());
        }
    }

    /** The page's onPaymentSuccess, on the bridge's own thread, stores the payment and says so. */
    @Test
    public void paymentFromThePageIsStoredAndToasted() throws Exception {
        // styleTag holds the pro URL prefix, here a local address.
        AppConfig.styleTag = "http://127.0.0.1:1/pro?uid=";
        ChannelUtils.settings = new LaunchCounter();
        // setup() runs the activity's lifecycle, so its WebView and bridge exist.
        ShowGetProActivity pro = (ShowGetProActivity) org.robolectric.Robolectric.buildActivity(ShowGetProActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowGetProActivity.class)).setup().get();
        PaymentJsBridge bridge = (PaymentJsBridge) shadowOf(page(pro)).getJavascriptInterface("AndroidInterface");
        onBridgeThread(() -> bridge.onPaymentSuccess("pay-42"));
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the toast, posted to the main thread

        // A successful payment turns on the pro flag directly.
        assertTrue(UserAccount.getInstance().pro);
        // The file is read as ISO-8859-1, which maps each byte to one char, so the payment id can
        // be found inside the serialized settings.
        assertTrue(new String(Files.readAllBytes(pro.getFileStreamPath("settings.dat").toPath()), StandardCharsets.ISO_8859_1).contains("pay-42"));
        assertEquals("Payment successful. Premium unlocked!", ShadowToast.getTextOfLatestToast());
    }

    /** A Google build sends Get Pro to the browser on the pro URL; with no pro URL nothing opens. */
    @Test
    public void googleBuildOpensTheProUrlInTheBrowser() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Only getPackageName changes; every other call goes to the real application.
        WatchApp.appContext = new android.content.ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tv.watchat.google";
            }
        };
        // Built but not created; complete() is called on it directly.
        ShowChannel player = org.robolectric.Robolectric.buildActivity(ShowChannel.class).get();
        AppConfig.styleTag = "";
        // With an empty pro URL, complete() starts no activity.
        player.complete();
        Intent none = shadowOf(player).getNextStartedActivity();
        AppConfig.styleTag = "http://127.0.0.1:1/pro?uid=";
        player.complete();
        Intent browser = shadowOf(player).getNextStartedActivity();
        // Restored before the asserts, so a failure does not leave the wrapper in place.
        WatchApp.appContext = app;
        assertNull(none);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(AppConfig.styleTag, browser.getDataString());
    }

    private static void closeProPage(AppHarness app) throws Exception {
        ShowGetProActivity pro = app.runUntilShown(ShowGetProActivity.class, 5_000);
        // Expected URL: base + "/pro?uid=" + the account's uid + "&lang=" + the default locale's
        // language.
        assertEquals(app.base() + "/pro?uid=" + UserAccount.getInstance().userUid + "&lang=" + Locale.getDefault().getLanguage(),
                shadowOf(page(pro)).getLastLoadedUrl());
        onBridgeThread(((PaymentJsBridge) shadowOf(page(pro)).getJavascriptInterface("AndroidInterface"))::closeWebView);
        // closeWebView, called on the bridge thread, must finish the activity.
        assertTrue(pro.isFinishing());
    }

    private static WebView page(ShowGetProActivity pro) {
        // The page is the first child of the content view.
        return (WebView) ((ViewGroup) pro.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A page's script calls the bridge on a thread of the WebView's own, not the main thread. */
    private static void onBridgeThread(Runnable call) throws Exception {
        Throwable[] failure = new Throwable[1];
        // A failure is caught on the other thread and rethrown as an AssertionError after join; if
        // it were left uncaught there, the test would not fail.
        Thread thread = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                failure[0] = e;
            }
        }, "JavaBridge");
        thread.start();
        thread.join();
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }
}
