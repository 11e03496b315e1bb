package com.google.android.gms.internal.ads;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;

import com.tv.watchat.ChannelItem;
import com.tv.watchat.ShowChannel;
import com.tv.watchat.ShowChannelsActions;
import com.tv.watchat.ShowChannelsList;

import data.DataHolder;

/**
 * App code that the shrinker moved into this package: sends one per-channel statistics event
 * ("call", "view", "session", "fail" or "timeout") through ChannelItem.reportEvent. The request
 * blocks, so ShowChannel.sendChannelEvent runs it on its own thread. Built with a download
 * instead, it follows the update download on the list screen: the progress bar shows the share
 * received, a finished download opens the package installer (request 111), a failed one shows
 * "download again".
 */
public final class StatusReporter implements Runnable {

    public StatusReporter(ShowChannel activity, long value, String type, ChannelItem channel) {
        this.activity = activity;
        this.value = value;
        this.type = type;
        this.channel = channel;
    }

    /**
     * holder is not kept; value holds the download id for the polling loop.
     */
    public StatusReporter(DataHolder holder, DownloadManager manager, long downloadId, ShowChannelsList list) {
        this.activity = null;
        this.value = downloadId;
        this.type = "download";
        this.channel = null;
        this.manager = manager;
        this.list = list;
    }

    @Override
    public void run() {
        // list is null only from the statistics constructor, so it picks the mode.
        if (list == null) {
            ChannelItem.reportEvent(activity, type, channel, value);
            return;
        }
        // Polls once a second until the download succeeds, fails or the thread is interrupted.
        while (true) {
            int status;
            long done;
            long total;
            try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(value))) {
                // A download the manager no longer knows counts as failed.
                if (cursor == null || !cursor.moveToFirst()) {
                    status = DownloadManager.STATUS_FAILED;
                    done = 0;
                    total = 0;
                } else {
                    status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                }
            }
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // Posted before the installer, so the UI updates first; both run on the UI thread
                // in posting order.
                list.runOnUiThread(new ShowChannelsActions(list, 4));
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(manager.getUriForDownloadedFile(value), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .putExtra(Intent.EXTRA_RETURN_RESULT, true);
                // Request 111 (ShowChannelsList.onActivityResult hides the overlay, on OK opens the new app):
                // not in a new task, which would cancel at once; the extra makes the installer answer OK.
                list.runOnUiThread(() -> list.startActivityForResult(install, 111));
                return;
            }
            if (status == DownloadManager.STATUS_FAILED) {
                list.runOnUiThread(new ShowChannelsActions(list, 6));
                return;
            }
            // Total is -1 until known, giving 0%. Example: 3 MB of 12 MB gives 25; done * 100 is a
            // long, so large files do not overflow.
            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
            list.runOnUiThread(() -> {
                list.progressBar.setProgress(percent);
                list.headingTextView.setText(percent + "%");
            });
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt ends polling with no further UI update.
                return;
            }
        }
    }

    public final ShowChannel activity;
    public final long value;
    public final String type;
    public final ChannelItem channel;
    public DownloadManager manager;
    public ShowChannelsList list;
}
