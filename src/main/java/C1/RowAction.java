package C1;

import android.app.Activity;
import android.content.Intent;

import com.tv.watchat.ChannelOpenClickListener;
import com.tv.watchat.ChannelUtils;
import com.tv.watchat.RowClickListener;
import com.tv.watchat.ShowChannel;

/**
 * Deferred row actions, run at once or after a confirm dialog: 28 = remove the row's channel from
 * the favorites, 29 = open the row's channel in the player screen.
 */
public final class RowAction implements Runnable {
    public final Object owner;
    public final int kind;

    public RowAction(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 28 opens the channel, so owner must then be a
        // ChannelOpenClickListener.
        if (kind == 28) {
            RowClickListener row = (RowClickListener) owner;
            // Stored favorites change first, then the shown list; the whole list is redrawn since
            // no position is kept.
            ChannelUtils.removeFavorite(row.owner.activity, row.item);
            row.owner.items.remove(row.item);
            row.owner.notifyDataSetChanged();
        } else {
            ChannelOpenClickListener row = (ChannelOpenClickListener) owner;
            Activity activity = row.owner.activity;
            Intent intent = new Intent(activity, ShowChannel.class);
            // The item travels under the "channel" key.
            intent.putExtra("channel", row.item);
            activity.startActivity(intent);
        }
    }
}
