/*
 * Drives the player screen's comments wall and chat tab under Robolectric against one local
 * backend held by an AppHarness. A single shared UserAccount is switched between Alice, signed up
 * by open(), and Bob, registered by backend(), so that one screen acts as two users. Helpers post
 * straight to the backend over HTTP, count the server's logged ops, build wall rows through the
 * adapter, and read message texts from either list type. Each test waits with app.runUntil for
 * conditions that background sends and polls make true, and the @After resets the statics that
 * outlive a test.
 */
package com.tv.watchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** J10 comments wall and J11 live chat in the player screen, two users on one backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class CommentsChatTest {
    /**
     * Bob's uid: backend() registers him with it, post() sends as him, and be() makes the app act
     * as him.
     */
    static final long BOB = 42;

    /** Robolectric keeps statics between test classes: the player screen of these tests is never destroyed. */
    @After
    public void playerClosed() {
        // Without this reset, the next open() or another class would find a player marked running
        // and a filled channel list.
        ShowChannel.isRunning = false;
        ChannelSets.primaryList.items.clear();
    }

    @Test
    public void twoUsersCommentPageBackVoteAndDelete() throws Exception {
        // Twenty-five older comments by Bob exist before Alice opens the screen; the config map
        // goes to the harness as it is.
        try (AppHarness app = backend(Map.of(20, "1"))) {
            for (int i = 1; i <= 25; i++) post(app, "/comments", "old " + i, "");
            ShowChannel sc = open(app);
            CommentsScreen wall = sc.commentsFragment;
            UserAccount me = UserAccount.getInstance();
            long alice = me.userUid;
            String aliceNick = me.nickName;
            // The first page holds 20 and is newest first, so index 0 is the last one posted.
            assertTrue(app.runUntil(() -> wall.messages.size() == 20, 30_000));
            assertEquals("old 25", comment(wall.messages, 0));
            // scrolling down to the end shows the loading row, which fetches the older page,
            // here inline on the list's own thread
            ((EndlessListAdapter) wall.messageList.getAdapter()).useAsyncTask = false;
            // Each wait round scrolls 40 px further, until the loading row has brought the
            // remaining 5 older comments: 25 in all, with "old 1" at the end.
            assertTrue(app.runUntil(() -> { wall.messageList.scrollListBy(40); return wall.messages.size() == 25; }, 30_000));
            assertEquals("old 1", comment(wall.messages, 24));

            wall.inputField.setText("hello from A");
            wall.sendButton.performClick();
            // The wait for the sent toast comes before the switch to Bob, so the post reaches the
            // server under Alice's uid.
            assertTrue(app.runUntil(() -> wall.getString(R.string.comment_sent).equals(ShadowToast.getTextOfLatestToast()), 10_000));
            // Only the shared account changes, so the same screen now judges menus and sends as
            // Bob's.
            be(me, BOB, "Bob");
            assertTrue(app.runUntil(() -> "hello from A".equals(comment(wall.messages, 0)), 20_000));
            // Bob may not delete Alice's comment; he answers
            assertEquals(View.GONE, row(wall, 0).findViewById(R.id.comment_menu).getVisibility());
            wall.inputField.setText("hi from B");
            wall.sendButton.performClick();
            // Alice again before the wait, so the later vote and delete are hers.
            be(me, alice, aliceNick);
            assertTrue(app.runUntil(() -> "hi from B".equals(comment(wall.messages, 0)), 20_000));

            // the "tuned in" post from the player's options menu carries the channel
            sc.optionsButton.performClick();
            // Fires menuf_id on the popup that the options button just opened, as if it were
            // tapped.
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menuf_id, 0);
            assertTrue(app.runUntil(() -> sc.getString(R.string.comment_tuned).equals(comment(wall.messages, 0)), 20_000));
            // The tuned post is now at index 0 and names the player's current channel.
            assertEquals(sc.currentChannel.getName(), ((ChatMessageRecord) wall.messages.get(0)).channelName);

            // Alice votes Bob's comment up
            row(wall, 1).findViewById(R.id.line_a).performClick();
            // After the tuned post, index 1 is Bob's "hi from B", so the vote lands on his
            // comment; the row's time field then shows the count.
            assertTrue(app.runUntil(() -> ((ChatMessageRecord) wall.messages.get(1)).thumbsUp == 1, 10_000));
            assertEquals("1", ((TextView) row(wall, 1).findViewById(R.id.time)).getText().toString());

            // Alice deletes her own comment after the confirm dialog
            row(wall, 2).findViewById(R.id.comment_menu).performClick();
            ((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
            // Row 2 was "hello from A". It must leave the local list, and also the server's list,
            // which is read raw with an lstprev call from id 0.
            assertTrue(app.runUntil(() -> !comments(wall.messages).contains("hello from A"), 10_000));
            assertFalse(call(app, "/comments", "{\"op\":\"lstprev\",\"lastid\":0,\"size\":50}").contains("hello from A"));

            // row actions: the logo of Bob's comment plays its channel (5, not in the list: fetched),
            // his avatar opens his profile
            row(wall, 2).findViewById(R.id.icon).performClick();
            // After the delete, row 2 is "old 25", posted by post() with channel 5, and the player
            // switches to that channel.
            assertTrue(app.runUntil(() -> sc.currentChannel.getId() == 5, 10_000));
            row(wall, 2).findViewById(R.id.playButton).performClick();
            // The avatar starts the profile screen for a result; the test reads that intent back
            // from the activity's shadow.
            ShadowActivity.IntentForResult profile = shadowOf(sc).getNextStartedActivityForResult();
            assertEquals(BOB, profile.intent.getLongExtra("user_uid", 0));
            // The profile request code the screen is expected to use.
            assertEquals(906, profile.requestCode);
        }
    }

    @Test
    public void twoUsersChatCountUnseenAndDelete() throws Exception {
        // The config map goes to the harness as it is.
        try (AppHarness app = backend(Map.of(35, "1"))) {
            ShowChannel sc = open(app);
            ChatFragment chat = sc.chatFragment;
            UserAccount me = UserAccount.getInstance();
            long alice = me.userUid;
            String aliceNick = me.nickName;
            // Selecting the chat tab by its index makes the chat fragment the one shown.
            sc.tabLayout.getTabAt(sc.chatTabIndex).select();
            chat.inputField.setText("hi from A");
            chat.sendButton.performClick();
            // An emptied input field shows that the send went through.
            assertTrue(app.runUntil(() -> chat.inputField.getText().length() == 0, 10_000));
            be(me, BOB, "Bob");
            assertTrue(app.runUntil(() -> comments(chat.messages).contains("hi from A"), 20_000));
            chat.inputField.setText("hi from B");
            chat.sendButton.performClick();
            be(me, alice, aliceNick);
            assertTrue(app.runUntil(() -> comments(chat.messages).contains("hi from B"), 20_000));
            // the online count has its own line: it covers no message
            assertTrue(app.runUntil(() -> UserAccount.onlineCount > 0 && chat.hintText.getText().toString().equals("" + UserAccount.onlineCount), 20_000));
            // Window positions are compared: the hint's bottom edge must be at or above the list's
            // top edge.
            int[] hint = new int[2], messages = new int[2];
            chat.hintText.getLocationInWindow(hint);
            chat.messageList.getLocationInWindow(messages);
            assertTrue(hint[1] + chat.hintText.getHeight() <= messages[1]);

            // the options menu posts the current channel to the chat
            sc.optionsButton.performClick();
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menureq_id, 0);
            // Three messages in all: A's, B's, then the channel post at index 2.
            assertTrue(app.runUntil(() -> chat.messages.size() == 3, 20_000));
            assertEquals(sc.currentChannel.getName(), ((ChatMessage) chat.messages.get(2)).channelName);

            // while the comments tab is shown, new chat messages are counted on the chat tab
            sc.tabLayout.getTabAt(sc.commentsTabIndex).select();
            // a server message with a link and a share URL: each button shows its own label
            call(app, "/chat", new JSONObject().put("op", "new").put("from_uid", BOB).put("comment", "still there?").put("type", 1).put("image_url", app.base() + "/logo/1.png")
                    .put("link", "http://x/j").put("link_button_text", "Join").put("share", "http://x/s").put("share_button_text", "Invite").toString());
            // The badge lives in the chat tab's custom view.
            TextView badge = sc.tabLayout.getTabAt(sc.chatTabIndex).getCustomView().findViewById(R.id.tab_chat_badge);
            // One message arrived while the comments tab was shown, so the count is 1; reselecting
            // the chat tab hides the badge.
            assertTrue(app.runUntil(() -> "1".equals(badge.getText().toString()), 20_000));
            sc.tabLayout.getTabAt(sc.chatTabIndex).select();
            assertEquals(View.GONE, badge.getVisibility());
            // A plain US message; Alice is US, so it shows.
            post(app, "/chat", "a server message with nothing attached", "US");
            // Five in all: three earlier, the offer at index 3 and this plain one at index 4.
            assertTrue(app.runUntil(() -> chat.messages.size() == 5, 20_000));
            chat.messageList.scrollToPosition(3);
            // Scrolling and waiting give position 3 a laid-out view holder; the wait's result is
            // not asserted.
            app.runUntil(() -> chat.messageList.findViewHolderForAdapterPosition(3) != null, 5_000);
            ChatMessageViewHolder offer = (ChatMessageViewHolder) chat.messageList.findViewHolderForAdapterPosition(3);
            // The offer's link label is shown in timeView and its share label in detailView.
            assertEquals("Join", offer.timeView.getText().toString());
            assertEquals("Invite", offer.detailView.getText().toString());
            assertEquals(View.VISIBLE, offer.badgeView.getVisibility());

            // Alice deletes her own message
            chat.messageList.scrollToPosition(0);
            // Position 0 is Alice's own "hi from A"; its favoriteIcon opens the delete dialog.
            app.runUntil(() -> chat.messageList.findViewHolderForAdapterPosition(0) != null, 5_000);
            ((ChatMessageViewHolder) chat.messageList.findViewHolderForAdapterPosition(0)).favoriteIcon.performClick();
            ((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
            assertTrue(app.runUntil(() -> !comments(chat.messages).contains("hi from A"), 10_000));
            // The server no longer lists it, read raw with lstnext from date 0.
            assertFalse(call(app, "/chat", "{\"op\":\"lstnext\",\"lastdate\":0,\"size\":50}").contains("hi from A"));

            // the offer's row, recycled for the message with nothing attached, shows none of the offer's
            chat.messageList.scrollToPosition(2);
            app.runUntil(() -> chat.messageList.findViewHolderForAdapterPosition(2) != null, 5_000);
            ChatMessageViewHolder recycled = (ChatMessageViewHolder) chat.messageList.findViewHolderForAdapterPosition(2);
            assertEquals(View.VISIBLE, recycled.badgeView.getVisibility());
            // Putting the plain message in the offer's slot and rebinding the same holder acts out
            // a recycled row.
            chat.messages.set(2, chat.messages.get(3));
            chat.adapter.onBindViewHolder(recycled, 2);
            // Binding a message with nothing attached must hide all three, not leave the offer's
            // showing.
            for (View attached : new View[]{recycled.badgeView, recycled.timeView, recycled.detailView}) assertEquals(View.GONE, attached.getVisibility());
        }
    }

    @Test
    public void countryTargetedMessagesOnlyReachTheirCountry() throws Exception {
        // Alice is set to US in open(), so of the 24 posts only "for US" and "for all" may show.
        try (AppHarness app = backend(Map.of())) {
            post(app, "/comments", "for FR, oldest", "FR");
            post(app, "/comments", "for all", "");
            post(app, "/comments", "for US", "US");
            post(app, "/comments", "for FR", "FR");
            // a whole page of the newest is for another country
            for (int i = 0; i < 20; i++) post(app, "/comments", "for FR " + i, "FR");
            ShowChannel sc = open(app);
            CommentsScreen wall = sc.commentsFragment;
            // Chat posts sent after the screen is open, one per country.
            post(app, "/chat", "bonjour", "FR");
            post(app, "/chat", "hello", "US");
            // Each round scrolls so the loading row can ask for an older page, until three lstprev
            // calls have gone out.
            assertTrue(app.runUntil(() -> { wall.messageList.scrollListBy(40); return count(app, "POST /comments lstprev") == 3; }, 30_000));
            // the first page kept nothing and paging went on; the last one read nothing: paging ends (no loading row); the polls have run
            assertTrue(app.runUntil(() -> wall.messageList.getCount() == 2 && sc.chatFragment.messages.size() > 0
                    && count(app, "POST /comments lstnext") > 0, 20_000));
            // Newest first: "for US" was posted after "for all".
            assertEquals(List.of("for US", "for all"), comments(wall.messages));
            // the paging cursor moves past skipped rows too: it stands on the oldest row read
            assertTrue(wall.lastCommentId < ((ChatMessageRecord) wall.messages.get(1)).id);
            // The chat drops the FR message in the same way.
            assertEquals(List.of("hello"), comments(sc.chatFragment.messages));
        }
    }

    @Test
    public void aRecycledCommentRowShowsOnlyItsOwnImageAndButtons() throws Exception {
        try (AppHarness app = backend(Map.of())) {
            // An offer with an image, a link and a share URL, posted before the plain US one, so
            // it sits at index 1.
            call(app, "/comments", new JSONObject().put("op", "new").put("from_uid", BOB).put("comment", "offer").put("type", 1)
                    .put("image_url", app.base() + "/logo/1.png").put("link", "http://x/j").put("share", "http://x/s").toString());
            post(app, "/comments", "for US", "US");
            CommentsScreen wall = open(app).commentsFragment;
            assertTrue(app.runUntil(() -> wall.messages.size() == 2, 20_000));
            // Views that only a message with attachments shows.
            int[] attached = {R.id.embed_channel, R.id.watch, R.id.details};
            // Row 1 is the offer, so all three are visible.
            View recycled = row(wall, 1);
            for (int id : attached) assertEquals(View.VISIBLE, recycled.findViewById(id).getVisibility());
            // The offer's view is passed back as convertView for row 0, the plain post, as a list
            // does when it recycles a row.
            wall.adapter.getView(0, recycled, wall.messageList);
            for (int id : attached) assertEquals(View.GONE, recycled.findViewById(id).getVisibility());
        }
    }

    @Test
    public void blankOrOverLongTextIsRefusedGuestsSignUpFirst() throws Exception {
        try (AppHarness app = backend(Map.of())) {
            post(app, "/comments", "first", "");
            ShowChannel sc = open(app);
            CommentsScreen wall = sc.commentsFragment;
            ChatFragment chat = sc.chatFragment;
            UserAccount me = UserAccount.getInstance();
            long alice = me.userUid;
            String nickname = me.nickName;
            assertTrue(app.runUntil(() -> wall.messages.size() == 1, 20_000));
            // Baseline for checking that blank sends raise no toast.
            int toasts = ShadowToast.shownToastCount();
            wall.inputField.setText("   ");
            wall.sendButton.performClick();
            chat.inputField.setText("");
            chat.sendButton.performClick();
            // Whitespace-only text on the wall and empty text in chat are dropped without a toast.
            assertEquals(toasts, ShadowToast.shownToastCount());
            wall.inputField.setText("x".repeat(501));
            wall.sendButton.performClick();
            // 501 characters: the wall and the chat each refuse with their own message.
            assertEquals(sc.getString(R.string.too_long), ShadowToast.getTextOfLatestToast());
            chat.inputField.setText("x".repeat(501));
            chat.sendButton.performClick();
            assertEquals(sc.getString(R.string.message_too_long), ShadowToast.getTextOfLatestToast());
            // 500 characters once trimmed are taken
            wall.inputField.setText("y".repeat(500) + "  ");
            wall.sendButton.performClick();
            // Two "new" ops: the setup post and this one, so the blank and 501-character texts
            // never reached the server.
            assertTrue(app.runUntil(() -> count(app, "POST /comments new") == 2, 10_000));

            // a vote without an account (uid 0) is not sent
            be(me, 0, nickname);
            // The row is built while the uid is 0; the thb count below shows no vote went out.
            row(wall, 0).findViewById(R.id.line_a).performClick();

            // a guest (no nickname) makes a profile first; the text goes when it returns OK
            be(me, alice, "");
            wall.inputField.setText("now with a profile");
            wall.sendButton.performClick();
            // The wall asks for the profile editor with request code 901, the chat with 902.
            signedUp(sc, 901, me, nickname);
            be(me, alice, "");
            chat.inputField.setText("me too");
            chat.sendButton.performClick();
            signedUp(sc, 902, me, nickname);
            // Empties the started-activity queue on the application's shadow.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // Both held texts arrive after sign-up: three comment "new" ops and one chat "new".
            assertTrue(app.runUntil(() -> count(app, "POST /comments new") == 3 && count(app, "POST /chat new") == 1, 10_000));
            assertEquals(0, count(app, "POST /comments thb"));
        }
    }

    /** The backend, with Bob signed up there. */
    static AppHarness backend(Map<Integer, String> config) throws Exception {
        AppHarness app = new AppHarness(null, config);
        // Bob is registered through the /api "new" op with uid 42, nickname Bob and country US,
        // before any screen opens.
        call(app, "/api", "{\"op\":\"new\",\"uid\":" + BOB + ",\"nickname\":\"Bob\",\"cc\":\"US\"}");
        return app;
    }

    /** A fresh sign-up (Alice), the channel list, then the player screen on its first channel. */
    static ShowChannel open(AppHarness app) throws Exception {
        // Fresh settings, account, flag and channel list, so each test signs up a new Alice
        // whatever ran before in the same JVM.
        ChannelUtils.settings = new LaunchCounter();
        UserAccount.instance = new UserAccount();
        ShowChannel.isRunning = false;
        ChannelSets.primaryList.items.clear();
        app.launch();
        // Waits up to 60 s for the channel list screen with at least one channel; the result is
        // not asserted.
        app.runUntil(() -> app.current() instanceof ShowChannelsList && ChannelSets.primaryList.items.size() > 0, 60_000);
        // Set after sign-up, so country-targeted messages are filtered as US.
        UserAccount.getInstance().countryCode = "US";
        // Starts the player directly, with the first channel as the "channel" extra.
        return (ShowChannel) app.start(new Intent(RuntimeEnvironment.getApplication(), ShowChannel.class)
                .putExtra("channel", (ChannelItem) ChannelSets.primaryList.items.get(0)));
    }

    /** The profile editor was asked for with that request code; it comes back OK with a nickname. */
    static void signedUp(ShowChannel sc, int requestCode, UserAccount me, String nickname) {
        // Reads the next activity started for a result and checks that it is ShowProfileEdit with
        // the expected code.
        ShadowActivity.IntentForResult started = shadowOf(sc).getNextStartedActivityForResult();
        assertEquals(ShowProfileEdit.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // The nickname is set before the OK result is delivered, so the screen finds a profile
        // when it sends the held text.
        me.nickName = nickname;
        shadowOf(sc).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    static void be(UserAccount account, long uid, String nickname) {
        // Changes only the uid and nickname of the account passed in; the tests pass the instance
        // from getInstance().
        account.userUid = uid;
        account.nickName = nickname;
    }

    /** Bob's post straight to the backend; toCountry makes it a country-targeted (type 1) one. */
    static void post(AppHarness app, String path, String text, String toCountry) throws Exception {
        // Always sends as Bob on channel 5. type is 0 for an empty toCountry and 1 otherwise, and
        // to_country_code is sent even when empty.
        call(app, path, new JSONObject().put("op", "new").put("from_uid", BOB).put("from_nickname", "Bob").put("comment", text).put("channel_id", 5)
                .put("type", toCountry.isEmpty() ? 0 : 1).put("to_country_code", toCountry).toString());
    }

    static String call(AppHarness app, String path, String json) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST. The whole reply body is returned as
        // UTF-8, and an error status makes getInputStream throw.
        HttpURLConnection c = (HttpURLConnection) new URL(app.base() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static int count(AppHarness app, String op) {
        int n = 0;
        // Counts exact matches in the server's op log, such as "POST /comments lstprev".
        for (String o : app.server.ops()) if (o.equals(op)) n++;
        return n;
    }

    static View row(CommentsScreen wall, int position) {
        // No convertView is passed, so the row is built fresh from the message now at that
        // position.
        return wall.adapter.getView(position, null, wall.messageList);
    }

    static String comment(List<?> messages, int index) {
        // Returns null for an index past the end, so a wait can poll before the list has filled.
        return index < messages.size() ? comments(messages).get(index) : null;
    }

    static List<String> comments(List<?> messages) {
        List<String> out = new ArrayList<>();
        // Copies the list first, so the loop does not run over the live list while it changes;
        // chat lists hold ChatMessage and the wall holds ChatMessageRecord.
        for (Object m : new ArrayList<>(messages)) out.add(m instanceof ChatMessage ? ((ChatMessage) m).comment : ((ChatMessageRecord) m).comment);
        return out;
    }
}
