/*
 * Tests the profile screen as reached from the player, and the player's menu item that adds the
 * current channel to one's own channels. playing signs up through ProfileEditTest.signedIn, waits
 * for the primary list to fill and starts the player on its first channel. Opening a profile and
 * the add item both make the player start a screen for a result, which forResult builds by hand
 * with the player set as its caller. Results go back through the player's shadow receiveResult,
 * and the backend's recorded operations show what was sent.
 */
package com.tv.watchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** J13 (view a profile and its channels) and J14 (add the current channel to one's own channels). */
@RunWith(RobolectricTestRunner.class)
public class ProfileViewTest {
    AppHarness app;
    /**
     * The player started by playing; screens built by forResult name it as their caller.
     */
    ShowChannel player;

    @After
    public void stop() {
        app.close();
        ProfileEditTest.fresh();
    }

    /** Signs up, then plays the first channel of the list, as a row tap would. */
    void playing() throws Exception {
        Path data = Files.createTempDirectory("profile");
        app = ProfileEditTest.signedIn(data);
        // The first channel only exists once the list has loaded, hence the wait before reading
        // item 0.
        app.runUntil(() -> ChannelSets.primaryList.items.size() > 0, 20_000);
        ChannelItem first = (ChannelItem) ChannelSets.primaryList.items.get(0);
        player = (ShowChannel) app.start(new Intent(app.current(), ShowChannel.class).putExtra("channel", first));
    }

    /** Starts the screen the player asked for a result from, knowing its caller as on a device. */
    Activity forResult() throws Exception {
        // Robolectric records the intent the player started without launching it, so it is taken
        // here and built into a real activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // With the calling activity set, the screen knows it was opened for a result, which
        // changes what its rows do on a click.
        shadowOf(screen.get()).setCallingActivity(player.getComponentName());
        // Added to app.screens so the harness keeps track of it along with the screens it started
        // itself.
        app.screens.add(screen.setup().get());
        return screen.get();
    }

    /** Opens a profile from the player, as a comment's avatar does. */
    ShowProfileView profile(long uid) throws Exception {
        player.openProfile(uid);
        return (ShowProfileView) forResult();
    }

    void waitToast(int id) throws Exception {
        String text = app.current().getString(id);
        app.runUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10_000);
        assertEquals(text, String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    void addCurrentChannel() throws Exception {
        player.optionsButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's listener is invoked directly with the item, as a tap on that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menueb_id));
    }

    ChannelAdapter rows(ShowProfileView view) throws Exception {
        // Waits for an adapter and at least one laid-out row, so rows can be read and clicked.
        app.runUntil(() -> view.photoGrid.getAdapter() != null && view.photoGrid.getChildCount() > 0, 10_000);
        return (ChannelAdapter) view.photoGrid.getAdapter();
    }

    @Test
    public void anotherUsersProfileShowsTheirChannelsAndAPickedOnePlays() throws Exception {
        playing();
        String base = "https://127.0.0.1:" + app.server.port();
        // Ann's channel is added by posting adduserch straight to the backend over HTTP, so the
        // app only learns of it when the profile loads; its stream URL points back at the same
        // server.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(base + "/api")).POST(HttpRequest.BodyPublishers.ofString(
                "{\"op\":\"adduserch\",\"uid\":5,\"cid\":3,\"name\":\"Ann TV\",\"url\":\"" + base + "/hls/3.m3u8\",\"logo\":\"\",\"vis\":-1}")).build(),
                HttpResponse.BodyHandlers.ofString());
        ShowProfileView view = profile(5);
        ChannelAdapter rows = rows(view);
        assertEquals("Ann", view.titleText.getText().toString());
        assertEquals(1, rows.items.size());
        assertEquals("Ann TV", ((ChannelItem) rows.items.get(0)).getName());
        View row = view.photoGrid.getChildAt(0);
        // Another user's row shows no lock, unlike a row on one's own profile below.
        assertEquals(View.GONE, row.findViewById(R.id.lock_img).getVisibility());

        // opened for a result: the row goes back to the player, which plays it
        row.findViewById(R.id.channel_footer).performClick();
        assertTrue(view.isFinishing());
        // Hands the view's result intent back to the player as the system would, which makes it
        // play that channel.
        shadowOf(player).receiveResult(view.getIntent(), Activity.RESULT_OK, shadowOf(view).getResultIntent());
        assertEquals("Ann TV", player.currentChannel.getName());
    }

    @Test
    public void aProfileTheServerDoesNotKnowCloses() throws Exception {
        playing();
        // uid 12345 is unknown to the backend, so the screen shows msg_no_response and finishes.
        ShowProfileView view = profile(12345);
        waitToast(R.string.msg_no_response);
        assertTrue(view.isFinishing());
    }

    @Test
    public void addingTheCurrentChannelPutsItInOwnChannelsAndTheLockRemovesIt() throws Exception {
        playing();
        addCurrentChannel();
        waitToast(R.string.dialog_message_success);
        ShowProfileView view = profile(UserAccount.getInstance().userUid);
        ChannelAdapter rows = rows(view);
        assertEquals(player.currentChannel.getName(), ((ChannelItem) rows.items.get(0)).getName());
        View lock = view.photoGrid.getChildAt(0).findViewById(R.id.lock_img);
        // On one's own profile the lock is visible, and clicking it removes the channel.
        assertEquals(View.VISIBLE, lock.getVisibility());
        lock.performClick();
        waitToast(R.string.contact_removed);
        // Removal empties the adapter, switches the toolbar title to contact_no_channels and sends
        // remuserch.
        assertEquals(0, rows.items.size());
        assertEquals(view.getString(R.string.contact_no_channels), view.toolbarTitle.getText().toString());
        assertTrue(app.server.ops().contains("POST /api remuserch"));
    }

    @Test
    public void aGuestSavesAProfileFirstAndThenTheChannelIsAdded() throws Exception {
        playing();
        // A new UserAccount makes the app see a guest, so the add item opens the profile editor
        // for a result instead of adding.
        UserAccount.instance = new UserAccount(); // signed out
        addCurrentChannel();
        ShowProfileEdit edit = (ShowProfileEdit) forResult();
        // Nothing is added before the profile has been saved.
        assertFalse(app.server.ops().contains("POST /api adduserch"));
        edit.usernameEditText.setText("Guest Bob");
        edit.saveButton.performClick();
        app.runUntil(edit::isFinishing, 10_000);
        assertTrue(UserAccount.getInstance().userUid > 0);
        // Returning the editor's result code and intent to the player is what triggers the add and
        // its success toast.
        shadowOf(player).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitToast(R.string.dialog_message_success);
    }
}
