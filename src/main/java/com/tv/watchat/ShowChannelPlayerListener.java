package com.tv.watchat;

import android.view.View;

/**
 * Player events for ShowChannel. It tracks the viewing session, reports view, fail and timeout
 * events, and moves to another channel after an error.
 */
public final class ShowChannelPlayerListener implements androidx.media3.common.Player.Listener {
    public final ShowChannel channel;

    public ShowChannelPlayerListener(ShowChannel activity) {
        this.channel = activity;
    }

    @Override public void onPlayerError(androidx.media3.common.PlaybackException error) {
        ShowChannel showChannel = this.channel;
        if (!AppConfig.mutedEnabled) {
            showChannel.adContainer.setVisibility(View.GONE);
            showChannel.overlayFrame.setVisibility(View.VISIBLE);
        }
        // A sessionStart of -1 means no session is running. An error during a session ends it and
        // is reported as "timeout"; otherwise it is reported as "fail".
        if (showChannel.sessionStart != -1) {
            showChannel.endSession();
            showChannel.sendChannelEvent(showChannel.currentChannel, "timeout", -1);
        } else {
            showChannel.sendChannelEvent(
                    showChannel.currentChannel, "fail", -1);
        }
        // Any lastDirection other than '-' makes an error skip to a neighbouring channel. With
        // '-', the list opens only if chatEnabled.
        if (showChannel.lastDirection != '-') {
            showChannel.playNeighborChannel();
        } else if (AppConfig.chatEnabled) {
            showChannel.goToChannelsList();
        }
    }

    @Override public void onIsLoadingChanged(boolean isLoading) {
        boolean debug = ChannelUtils.enabled;
    }

    @Override
    public void onPlaybackStateChanged(int status) {
        ShowChannel showChannel = this.channel;
        // A start is pending and the player reports the ready state (3)
        if (showChannel.started && status == 3) {
            // 1. Session Management: Record the viewing time for the current channel
            showChannel.sessionChannel = showChannel.currentChannel;
            // Once this is no longer -1, onPlayerError treats playback as an active session.
            showChannel.sessionStart = System.currentTimeMillis();
            showChannel.hideOverlays();

            // 2. Stats and History
            showChannel.sendChannelEvent(showChannel.currentChannel, "view", -1);
            ChannelUtils.submitRequest("View");

            final ChannelItem currentChannel = showChannel.currentChannel;
            // 3. Favorite Store Check: Automatically save to history if not already a favorite
            if (!ChannelUtils.history.isFavorite(currentChannel)) {
                ChannelUtils.history.addFavorite(new FavoriteItem(currentChannel));
                ChannelUtils.saveHistory(showChannel);
            }

            // 4. Recent Store Sync: Update the Recents/Favorites list (Search Fragment)
            try {
                if (showChannel.countriesFragment != null) {
                    showChannel.countriesFragment.refreshRecent();
                }
            } catch (Exception e) { e.printStackTrace(); }

            showChannel.overlayFrame.setVisibility(View.GONE);
            showChannel.adContainer.setVisibility(View.GONE);

            // State Flags: Reset active state
            showChannel.playPauseIcon.setImageDrawable(showChannel.getDrawable(R.drawable.bg_play));
            // Clearing started makes later ready reports skip this block, so a view is counted
            // once per start.
            showChannel.started = false;

            showChannel.player.setPlayWhenReady(true);
        } else if (status == 2) {
            // Buffering a different channel ends the current session
            if (showChannel.currentChannel != showChannel.sessionChannel) {
                showChannel.endSession();
            }
        }
    }
}
