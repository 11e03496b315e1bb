/*
 * Drives the profile-edit screen end to end against a local backend whose state file is seeded
 * with one other account, so each test starts from a freshly signed-up user beside her. signedIn
 * writes the seed, resets the static stores through fresh and launches the app until the channel
 * list shows, and edit then opens ShowProfileEdit on top. Tests act on the screen's widgets and
 * wait for the resulting toast through tap. They use count over the backend's recorded operations
 * to check what was or wasn't sent. The After method closes the harness and resets the statics
 * again, so one test's account can't leak into the next.
 */
package com.tv.watchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12: profile edit, email-code login and the pro code, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    /** Another account on the server: Ann (uid 5, ann@example.com). */
    static final String SEED = "{\"users\":[{\"uid\":5,\"nickname\":\"Ann\",\"email\":\"ann@example.com\",\"picture_url\":\"\","
            + "\"avatar_id\":7,\"avatar_color\":-16776961,\"country_code\":\"FR\",\"pro_code\":\"\"}]}";

    /**
     * Temporary directory holding backend-state.json; tests read it back for values the backend
     * wrote there, such as a login code.
     */
    Path data;
    AppHarness app;

    /** A fresh install: no stored settings, no account, no player (static, they outlive a test). */
    static void fresh() {
        // Each store is replaced with a new object rather than cleared, so nothing an earlier test
        // wrote into it survives.
        ChannelUtils.settings = new LaunchCounter();
        UserAccount.instance = new UserAccount();
        ShowChannel.isRunning = false;
    }

    /** Starts the backend with Ann in it and the app from its launcher, so the app signs up a user of its own. */
    static AppHarness signedIn(Path data) throws Exception {
        // Written before fresh and launch so the backend already holds Ann when the app first
        // talks to it.
        Files.writeString(data.resolve("backend-state.json"), SEED);
        fresh();
        // An empty map sets no numbered config values for this run.
        AppHarness app = new AppHarness(data, Map.of());
        app.launch();
        // Waits up to 30 s for the channel list; by then the app's own sign-up has happened, which
        // the next line checks.
        assertNotNull(app.runUntilShown(ShowChannelsList.class, 30_000));
        assertFalse(UserAccount.getInstance().isGuest());
        return app;
    }

    @After
    public void stop() {
        // The harness is closed first, then the statics are reset, so the next test launches as a
        // fresh install.
        app.close();
        fresh();
    }

    /**
     * Each call makes a new temp directory and signs up anew, then starts the edit screen from the
     * application context.
     */
    ShowProfileEdit edit() throws Exception {
        data = Files.createTempDirectory("profile");
        app = signedIn(data);
        return (ShowProfileEdit) app.start(new Intent(RuntimeEnvironment.getApplication(), ShowProfileEdit.class));
    }

    /** Taps the view and waits for the toast it should bring. */
    void tap(View view, Object message) throws Exception {
        // An Integer is a string resource id resolved against the current screen; anything else is
        // the literal text, so both tap(view, R.string.x) and tap(view, "text") work.
        String text = message instanceof Integer ? app.current().getString((Integer) message) : (String) message;
        // Resetting first keeps an identical toast from an earlier tap from satisfying the wait.
        ShadowToast.reset();
        view.performClick();
        // String.valueOf turns a missing toast into "null" so equals can't throw while polling; a
        // timeout here is reported by the assertion below.
        app.runUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10_000);
        assertEquals(text, String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    long count(String op) {
        // Counts exact matches of an operation string such as "POST /api upd" among the server's
        // recorded operations.
        return app.server.ops().stream().filter(op::equals).count();
    }

    @Test
    public void newNicknameAvatarColourAndCountryAreSavedAndShown() throws Exception {
        ShowProfileEdit edit = edit();
        edit.usernameEditText.setText("New Name");
        edit.avatarLayout.performClick();
        // A condition that is never true just runs the app for 200 ms, giving the avatar picker
        // dialog time to appear.
        app.runUntil(() -> false, 200);
        GridPickerDialog picker = (GridPickerDialog) ShadowDialog.getLatestDialog();
        // Picking adapter position 4 is what yields avatar id 5 in the check below.
        picker.recyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
        int before = edit.colorPicker.getColor();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down then an up at three quarters of the width and half the height picks a colour;
            // only a change from before is checked, not a particular value.
            edit.colorPicker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, edit.colorPicker.getWidth() * 3 / 4, edit.colorPicker.getHeight() / 2, 0));
        }
        int colour = edit.colorPicker.getColor();
        assertTrue(colour != before);
        // The spinner index is looked up by country code, so the test doesn't depend on the list's
        // order.
        edit.countrySpinner.setSelection(ChannelUtils.listCategories.indexOfCode("DE"));
        tap(edit.saveButton, R.string.msg_profile_saved);
        // the account now holds what the server saved
        UserAccount me = UserAccount.getInstance();
        assertEquals("New Name", me.nickName);
        assertEquals(5, me.getAvatarId());
        assertEquals(colour, me.avatarColor);
        assertEquals("DE", me.countryCode);

        // Opened with the account's own uid, the profile view shows the saved nickname as its
        // title.
        ShowProfileView view = (ShowProfileView) app.start(new Intent(edit, ShowProfileView.class).putExtra("user_uid", me.userUid));
        assertEquals("New Name", view.titleText.getText().toString());

        // a save that changes only the country is sent; the next login brings the new country
        edit = (ShowProfileEdit) app.start(new Intent(edit, ShowProfileEdit.class));
        edit.countrySpinner.setSelection(ChannelUtils.listCategories.indexOfCode("FR"));
        tap(edit.saveButton, R.string.msg_profile_saved);
        // Two upd calls, the first save and this one, show that a change of country alone is
        // treated as a change and sent.
        assertEquals(2, count("POST /api upd"));
        // Replacing the in-memory account and relaunching makes the app log in again, so FR can
        // only come back from the server.
        UserAccount.instance = new UserAccount();
        app.launch();
        assertTrue(app.runUntil(() -> "FR".equals(UserAccount.getInstance().countryCode), 30_000));
    }

    @Test
    public void withNoCountriesLoadedAChangedProfileIsSavedWithItsOwnCountry() throws Exception {
        data = Files.createTempDirectory("profile");
        app = signedIn(data);
        UserAccount.getInstance().countryCode = "US";
        // The shared country list is emptied in place after a copy is kept, so the edit screen has
        // no countries to offer; the finally block refills it because the list outlives the test.
        ArrayList<CountryItem> countries = (ArrayList<CountryItem>) ChannelUtils.listCategories.countries;
        ArrayList<CountryItem> loaded = new ArrayList<>(countries);
        countries.clear();
        try {
            ShowProfileEdit edit = (ShowProfileEdit) app.start(new Intent(RuntimeEnvironment.getApplication(), ShowProfileEdit.class));
            edit.usernameEditText.setText("New Name");
            tap(edit.saveButton, R.string.msg_profile_saved);
            assertEquals("New Name", UserAccount.getInstance().nickName);
            // With no countries to pick from, the save keeps the account's own country rather than
            // losing it.
            assertEquals("US", UserAccount.getInstance().countryCode);
        } finally {
            countries.addAll(loaded);
        }
    }

    @Test
    public void badNicknameOrEmailGetsItsMessageAndAnUnchangedProfileIsNotSent() throws Exception {
        ShowProfileEdit edit = edit();
        UserAccount.getInstance().countryCode = "US"; // the server's, shown in the form; a new sign-up gets it at the next login
        // This click sends nothing; it is included in the upd count of 0 checked at the end.
        edit.saveButton.performClick(); // nothing changed
        // A two-letter nickname and one with punctuation are both refused on the device with
        // bad_input.
        edit.usernameEditText.setText("ab");
        tap(edit.saveButton, R.string.bad_input);
        edit.usernameEditText.setText("Bob!");
        tap(edit.saveButton, R.string.bad_input);
        edit.usernameEditText.setText("Bob");
        edit.emailEditText.setText("bob@");
        tap(edit.saveButton, R.string.bad_email);
        // Runs 300 ms so any request the clicks might have started would have reached the server
        // before counting.
        app.runUntil(() -> false, 300);
        assertEquals(0, count("POST /api upd"));
    }

    @Test
    public void nicknameOrEmailHeldByAnotherUserGetsTheDuplicateMessage() throws Exception {
        ShowProfileEdit edit = edit();
        String own = UserAccount.getInstance().nickName;
        edit.usernameEditText.setText("ann");
        tap(edit.saveButton, R.string.msg_duplicate);
        edit.usernameEditText.setText("Bob");
        edit.emailEditText.setText("Ann@example.com");
        tap(edit.saveButton, R.string.msg_duplicate_email);
        // The refused saves leave the local nickname as it was after sign-up.
        assertEquals(own, UserAccount.getInstance().nickName);
    }

    @Test
    public void theCodeFromTheServerLogsInByEmail() throws Exception {
        ShowProfileEdit edit = edit();
        // The view with id btnDelete opens the email-login step on this screen.
        edit.findViewById(R.id.btnDelete).performClick();
        assertTrue(edit.loginEmailEdit.isShown());
        edit.loginEmailEdit.setText("ann@example.com");
        edit.sendCodeButton.performClick();
        app.runUntil(() -> edit.codeStepLayout.getVisibility() == View.VISIBLE, 10_000);
        // the stand-in prints the code and keeps it in its state file
        Matcher code = Pattern.compile("\"ann@example.com\":\"(\\d{6})\"").matcher(Files.readString(data.resolve("backend-state.json")));
        assertTrue(code.find());
        edit.loginCodeEdit.setText(code.group(1));
        edit.loginButton.performClick();
        // the server's account replaces the local one and the form shows it
        app.runUntil(() -> edit.usernameEditText.getText().toString().equals("Ann"), 10_000);
        assertEquals("Ann", edit.usernameEditText.getText().toString());
        // Both the in-memory account and the stored settings carry Ann's uid after the login.
        assertEquals(5, UserAccount.getInstance().userUid);
        assertEquals(5, ChannelUtils.settings.getUserUid());
        assertEquals("ann@example.com", edit.emailEditText.getText().toString());
        // and her country: an unchanged save sends nothing, a new country is sent
        assertEquals("FR", ((CountryItem) edit.countrySpinner.getSelectedItem()).countryCode);
        // This unchanged save adds no upd, so the count of 1 below comes from the DE save only.
        edit.saveButton.performClick();
        edit.countrySpinner.setSelection(ChannelUtils.listCategories.indexOfCode("DE"));
        tap(edit.saveButton, R.string.msg_profile_saved);
        assertEquals(1, count("POST /api upd"));
    }

    @Test
    public void emailLoginChecksTheAddressAndTheCodeLength() throws Exception {
        ShowProfileEdit edit = edit();
        edit.findViewById(R.id.btnDelete).performClick();
        // An address with nothing after the @ gets str_email_empty without a request.
        edit.loginEmailEdit.setText("ann@");
        tap(edit.sendCodeButton, R.string.str_email_empty);
        // The account's own email, typed with different case, is refused with str_email_same.
        UserAccount.getInstance().email = "me@example.com";
        edit.loginEmailEdit.setText("ME@example.com");
        tap(edit.sendCodeButton, R.string.str_email_same);
        edit.loginEmailEdit.setText("ann@example.com");
        // Five digits is one short of the six-digit code, so the login is refused on the device.
        edit.loginCodeEdit.setText("12345");
        tap(edit.loginButton, R.string.str_pin_empty);
        app.runUntil(() -> false, 300);
        // Neither the code request nor the code login reached the server.
        assertEquals(0, count("POST /api getotp") + count("POST /api logotp"));
    }

    @Test
    public void proCodeIsRefusedAndTheAccountStaysFree() throws Exception {
        ShowProfileEdit edit = edit();
        // lblAdvanced reveals the pro-code field, phoneEdit, and cancelButton submits what is in
        // it.
        edit.findViewById(R.id.lblAdvanced).performClick();
        assertTrue(edit.phoneEdit.isShown());
        // Five characters are refused locally with str_pin_empty; the six-character code below is
        // sent, and the backend's refusal text is shown as given.
        edit.phoneEdit.setText("abc12");
        tap(edit.cancelButton, R.string.str_pin_empty);
        assertEquals(0, count("POST /api pcode"));
        edit.phoneEdit.setText("abc123");
        tap(edit.cancelButton, "This code is not valid");
        assertEquals(1, count("POST /api pcode"));
        // After the refusal the stored pro level stays 0, the account isn't pro and the main form
        // is back in view.
        assertEquals(0, ChannelUtils.settings.getProLevel());
        assertFalse(UserAccount.getInstance().pro);
        assertTrue(edit.emailEditText.isShown());
    }
}
