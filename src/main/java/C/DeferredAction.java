package C;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tv.watchat.CommentClickListener;
import com.tv.watchat.ChannelItem;
import com.tv.watchat.ChatFragment;
import com.tv.watchat.ChatMessage;
import com.tv.watchat.ChatMessageRecord;
import com.tv.watchat.ChatMessageTask;
import com.tv.watchat.CommentTask;
import com.tv.watchat.CommentsScreen;
import com.tv.watchat.ShowChannel;
import com.tv.watchat.ChannelsToolbarClickListener;

import app.net.TaskThread;
import app.ui.BackgroundTask;

/**
 * Deferred actions, chosen by kind, each run on the UI thread or as a dialog's confirm action:
 * 20 switches the player to the channel of a comment (arg, found by TaskThread kind 1),
 * 21 deletes a chat message (arg) of a ChatFragment, 22 deletes a comment (arg) of a
 * CommentsScreen, 23 opens the adult category named by arg for a ChannelsToolbarClickListener,
 * 24 (list-screen exit dialog) and 25 (splash notice of a BackgroundTask) open the link arg, when
 * there is one, and close the screen, 29 runs the Runnable arg for a WrappingExecutor.
 * The last constructor argument is not used.
 */
public final class DeferredAction implements Runnable {
    public final Object owner;
    public final Object arg;
    public final int kind;

    /**
     * owner and arg are cast by kind in run(), so each kind needs the owner and arg types listed
     * above.
     */
    public DeferredAction(Object owner, Object arg, int kind, boolean unused) {
        this.owner = owner;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kind 29 and any kind not listed reach default, so arg must then be a Runnable or the
        // cast throws.
        switch (kind) {
            case 20: {
                // owner must be the TaskThread of that comment click, and arg the ChannelItem it
                // found.
                CommentClickListener listener = (CommentClickListener) ((TaskThread) owner).target;
                ((ShowChannel) listener.host.host.getActivity()).selectChannel((ChannelItem) arg, '-');
                return;
            }
            case 21:
                // owner must be the ChatFragment and arg the ChatMessage to delete.
                new ChatMessageTask((ChatFragment) owner, 0).execute(new ChatMessage[]{(ChatMessage) arg});
                return;
            case 22:
                new CommentTask((CommentsScreen) owner, 0).execute(new ChatMessageRecord[]{(ChatMessageRecord) arg});
                return;
            case 23:
                ((ChannelsToolbarClickListener) owner).owner.selectCategory((String) arg);
                return;
            case 24:
                openLinkAndFinish((Activity) owner);
                return;
            case 25:
                openLinkAndFinish((Activity) ((BackgroundTask) owner).target);
                return;
            default:
                ((Runnable) arg).run();
                return;
        }
    }

    private final void openLinkAndFinish(Activity activity) {
        String link = (String) arg;
        // arg must not be null; an empty link skips the viewer, but the screen still closes.
        if (!link.equals("")) {
            // A link no app can open is ignored.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not a viewer opened.
        activity.finish();
    }
}
