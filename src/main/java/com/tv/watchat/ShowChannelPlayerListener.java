package com.tv.watchat;

import android.view.View;

public final class ShowChannelPlayerListener implements androidx.media3.common.Player.Listener {
    public final ShowChannel channel;

    public ShowChannelPlayerListener(ShowChannel activity) {
        this.channel = activity;
    }

    @Override public void onPlayerError(androidx.media3.common.PlaybackException error) {
        ShowChannel a = this.channel;
        if (!AppConfig.mutedEnabled) {
            a.adContainer.setVisibility(View.GONE);
            a.overlayFrame.setVisibility(View.VISIBLE);
        }
        if (a.sessionStart != -1) {
            a.endSession();
            a.sendChannelEvent(a.currentChannel, "timeout", -1);
        } else {
            a.sendChannelEvent(
                    a.currentChannel, "fail", -1);
        }
        if (a.lastDirection != '-') {
            a.playNeighborChannel();
        } else if (AppConfig.chatEnabled) {
            a.goToChannelsList();
        }
    }

    @Override public void onIsLoadingChanged(boolean isLoading) {
        boolean debug = ChannelUtils.enabled;
    }

    @Override
    public void onPlaybackStateChanged(int status) {
        ShowChannel a = this.channel;
        // A start is pending and the player reports the ready state (3)
        if (a.started && status == 3) {
            // 1. Session Management: Record the viewing time for the current channel
            a.sessionChannel = a.currentChannel;
            a.sessionStart = System.currentTimeMillis();
            a.hideOverlays();

            // 2. Stats and History
            a.sendChannelEvent(a.currentChannel, "view", -1);
            ChannelUtils.submitRequest("View");

            final ChannelItem ch = a.currentChannel;
            // 3. Favorite Store Check: Automatically save to history if not already a favorite
            if (!ChannelUtils.history.isFavorite(ch)) {
                ChannelUtils.history.addFavorite(new FavoriteItem(ch));
                ChannelUtils.saveHistory(a);
            }

            // 4. Recent Store Sync: Update the Recents/Favorites list (Search Fragment)
            try {
                if (a.searchFragment != null) {
                    a.searchFragment.refreshRecent();
                }
            } catch (Exception e) { e.printStackTrace(); }

            a.overlayFrame.setVisibility(View.GONE);
            a.adContainer.setVisibility(View.GONE);

            // State Flags: Reset active state
            a.playPauseIcon.setImageDrawable(a.getDrawable(R.drawable.bg_play));
            a.started = false;

            a.player.setPlayWhenReady(true);
        } else if (status == 2) {
            // Buffering a different channel ends the current session
            if (a.currentChannel != a.sessionChannel) {
                a.endSession();
            }
        }
    }
}
