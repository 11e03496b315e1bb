/*
 * Dispatches a click to one of many operations on a ShowChannel player screen, chosen by the
 * action code fixed at construction, so each button gets its own instance. The branches toggle the
 * overlay panels, move to a neighbouring channel, seek, mute, add the current channel to favorites
 * and switch tabs. Two branches build popup menus whose item clicks go to MenuClickListener with
 * this listener and a menu code of 0 or 1. Most branches read or write ShowChannel fields
 * directly, and the two mute toggles share savedVolume. Any code outside 0 to 16 opens
 * AppConfig.linkUrl.
 */
package com.tv.watchat;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.google.android.material.tabs.TabLayout;

public final class ShowChannelClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Codes 0 to 16 have their own case, and any other value takes
     * the default branch.
     */
    public final int action;
    public final ShowChannel channel;

    public ShowChannelClickListener(ShowChannel showChannel, int action) {
        this.action = action;
        this.channel = showChannel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ShowChannel showChannel = this.channel;
        switch (this.action) {
            case 0:
                // A value of 0 is View.VISIBLE, so a visible top panel means both overlays get
                // hidden. Otherwise both panels are shown and animated back to no vertical offset
                // and full opacity, each with its own listener code.
                if (showChannel.topPanel.getVisibility() == 0) {
                    showChannel.hideOverlays();
                    return;
                }
                showChannel.topPanel.setVisibility(View.VISIBLE);
                showChannel.bottomPanel.setVisibility(View.VISIBLE);
                showChannel.topPanel.animate().translationY(0.0f).alpha(1.0f).setListener(new com.google.android.material.timepicker.ShowAnimationListener(2));
                showChannel.bottomPanel.animate().translationY(0.0f).alpha(1.0f).setListener(new com.google.android.material.timepicker.ShowAnimationListener(3));
                return;
            case 1:
                // The direction is stored before the move. Case 15 later passes the same field to
                // selectChannel.
                showChannel.lastDirection = '<';
                showChannel.playNeighborChannel();
                return;
            case 2:
                showChannel.lastDirection = '>';
                showChannel.playNeighborChannel();
                return;
            case 3:
                // Switches to the countries tab only when the flag is on and that fragment exists;
                // otherwise the click is ignored.
                if (AppConfig.gifsEnabled && showChannel.countriesFragment != null) {
                    TabLayout tabLayout = showChannel.tabLayout;
                    tabLayout.selectTab(tabLayout.getTabAt(showChannel.countriesTabIndex), true);
                }
                return;
            case 4:
                showChannel.onBackPressed();
                return;
            case 5:
                if (showChannel.isFullscreen) {
                    showChannel.exitFullscreen();
                    return;
                } else {
                    showChannel.enterFullscreen();
                    return;
                }
            case 6:
                // Seeks only while a player exists and playWhenReady is true, so a paused player
                // ignores the click. Example: at position 10000 this seeks to 7000, and case 7
                // would seek to 13000.
                if (showChannel.player != null && showChannel.player.getPlayWhenReady()) {
                    long position = showChannel.player.getCurrentPosition() - 3000;
                    showChannel.player.seekTo(position);
                    return;
                }
                return;
            case 7:
                if (showChannel.player != null && showChannel.player.getPlayWhenReady()) {
                    long position = showChannel.player.getCurrentPosition() + 3000;
                    showChannel.player.seekTo(position);
                    return;
                }
                return;
            case 8:
                showChannel.togglePlayback();
                return;
            case 9:
                // The icon's tag records the current state. Switching off saves the player's value
                // in savedVolume and then sets it to 0. Switching on restores the saved value. A tag
                // with neither id does nothing.
                // A player already at 0, muted by the other toggle, keeps the value saved before.
                if (showChannel.likeIcon.getTag().equals(Integer.valueOf(R.drawable.like_on))) {
                    // The player and the icon's tag are used without null checks, so both must be
                    // set by the time this button can be clicked.
                    float volume = showChannel.player.getVolume();
                    if (volume > 0.0f)
                        showChannel.savedVolume = volume;
                    showChannel.player.setVolume(0.0f);
                    showChannel.likeIcon.setImageDrawable(showChannel.getDrawable(R.drawable.like_off));
                    showChannel.likeIcon.setTag(Integer.valueOf(R.drawable.like_off));
                    return;
                }
                if (showChannel.likeIcon.getTag().equals(Integer.valueOf(R.drawable.like_off))) {
                    showChannel.player.setVolume(showChannel.savedVolume);
                    showChannel.likeIcon.setImageDrawable(showChannel.getDrawable(R.drawable.like_on));
                    showChannel.likeIcon.setTag(Integer.valueOf(R.drawable.like_on));
                    return;
                }
                return;
            case 10:
                // Same toggle as the previous case, but for likeButton. Both cases share
                // savedVolume, and neither saves a 0 over the value the other saved.
                if (showChannel.likeButton.getTag().equals(Integer.valueOf(R.drawable.like_on))) {
                    float volume = showChannel.player.getVolume();
                    if (volume > 0.0f)
                        showChannel.savedVolume = volume;
                    showChannel.player.setVolume(0.0f);
                    showChannel.likeButton.setCompoundDrawablesWithIntrinsicBounds(null, showChannel.getDrawable(R.drawable.like_off), null, null);
                    showChannel.likeButton.setTag(Integer.valueOf(R.drawable.like_off));
                    return;
                }
                if (showChannel.likeButton.getTag().equals(Integer.valueOf(R.drawable.like_off))) {
                    showChannel.player.setVolume(showChannel.savedVolume);
                    showChannel.likeButton.setCompoundDrawablesWithIntrinsicBounds(null, showChannel.getDrawable(R.drawable.like_on), null, null);
                    showChannel.likeButton.setTag(Integer.valueOf(R.drawable.like_on));
                    return;
                }
                return;
            case 11:
                // addFavorite saves the channel and shows the toast. Then the list fragment, if
                // present, and the info fragment are refreshed to show the new state. An exception
                // from either refresh is printed and swallowed, and the favorite stays saved.
                ChannelUtils.addFavorite(showChannel, showChannel.currentChannel);
                try {
                    ChannelListFragment fragment = showChannel.countriesFragment;
                    if (fragment != null) {
                        fragment.refreshFavorites();
                    }
                    showChannel.infoFragment.refreshChannelInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 12:
                androidx.appcompat.view.ContextThemeWrapper shareMenuContext = new androidx.appcompat.view.ContextThemeWrapper(showChannel, R.style.PopupMenu);
                // The menu is themed with PopupMenu and anchored to optionsButton. Its item clicks
                // go to MenuClickListener with menu code 0.
                PopupMenu shareMenu = new PopupMenu(shareMenuContext, showChannel.optionsButton);
                shareMenu.getMenuInflater().inflate(R.menu.share, shareMenu.getMenu());
                shareMenu.getMenu().findItem(R.id.menu_exit);
                shareMenu.getMenu().findItem(R.id.menu_fullscreen);
                MenuItem postCommentsItem = shareMenu.getMenu().findItem(R.id.menuf_id);
                MenuItem postChatItem = shareMenu.getMenu().findItem(R.id.menureq_id);
                if (AppConfig.pollEnabled) {
                    postChatItem.setVisible(true);
                } else {
                    postChatItem.setVisible(false);
                }
                postChatItem.setVisible(false);
                // The comments item's visibility follows stickersEnabled.
                if (AppConfig.stickersEnabled) {
                    postCommentsItem.setVisible(true);
                } else {
                    postCommentsItem.setVisible(false);
                }
                shareMenu.setOnMenuItemClickListener(new MenuClickListener(this, 0));
                shareMenu.show();
                return;
            case 13:
                if (showChannel.countriesFragment != null && AppConfig.gifsEnabled) {
                    TabLayout tabLayout = showChannel.tabLayout;
                    tabLayout.selectTab(tabLayout.getTabAt(showChannel.countriesTabIndex), true);
                    ChannelListFragment fragment = showChannel.countriesFragment;
                    // findById(-2) returns the category that ChannelUtils stores as
                    // mainCategories.favoritesCategory, so this opens the countries tab on that
                    // category. Without the flag or the fragment, the click does nothing.
                    fragment.showChannel(ChannelUtils.mainCategories.findById(-2));
                    return;
                }
                return;
            case 14:
                showChannel.toggleBottomSheet();
                return;
            case 15:
                try {
                    // Replays the current channel using the direction last set by case 1 or 2.
                    // With no current channel nothing happens, and exceptions from selectChannel
                    // are printed rather than thrown.
                    ChannelItem channelItem = showChannel.currentChannel;
                    if (channelItem != null) {
                        showChannel.selectChannel(channelItem, showChannel.lastDirection);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 16:
                androidx.appcompat.view.ContextThemeWrapper profileMenuContext = new androidx.appcompat.view.ContextThemeWrapper(showChannel, R.style.PopupMenu);
                // The menu is anchored to profileLayout. Its item clicks go to MenuClickListener
                // with menu code 1.
                PopupMenu profileMenu = new PopupMenu(profileMenuContext, showChannel.profileLayout);
                profileMenu.getMenuInflater().inflate(R.menu.player, profileMenu.getMenu());
                MenuItem channelSetItem = profileMenu.getMenu().findItem(R.id.rewarded_id);
                // The channel-set item shows only while tabCategories holds categories, and the
                // rewardedEnabled check below can still hide it.
                if (!ChannelUtils.tabCategories.isEmpty()) {
                    channelSetItem.setVisible(true);
                } else {
                    channelSetItem.setVisible(false);
                }
                MenuItem searchItem = profileMenu.getMenu().findItem(R.id.ermsearc_id);
                // Search needs both gifsEnabled and the countries fragment, the same condition
                // cases 3 and 13 use.
                if (AppConfig.gifsEnabled && showChannel.countriesFragment != null) {
                    searchItem.setVisible(true);
                } else {
                    searchItem.setVisible(false);
                }
                // Favorites opens the lists tab under the same flag as search.
                profileMenu.getMenu().findItem(R.id.ermtop_id).setVisible(searchItem.isVisible());
                MenuItem myChannelsItem = profileMenu.getMenu().findItem(R.id.rermall_id);
                MenuItem setsAscendingItem = profileMenu.getMenu().findItem(R.id.ermtop_id1);
                MenuItem setsDescendingItem = profileMenu.getMenu().findItem(R.id.ermtop_id2);
                MenuItem setsDefaultItem = profileMenu.getMenu().findItem(R.id.ermtop_id3);
                // The four items below all follow the single rewardedEnabled flag.
                if (AppConfig.rewardedEnabled) {
                    myChannelsItem.setVisible(true);
                    setsAscendingItem.setVisible(true);
                    setsDescendingItem.setVisible(true);
                    setsDefaultItem.setVisible(true);
                } else {
                    myChannelsItem.setVisible(false);
                    setsAscendingItem.setVisible(false);
                    setsDescendingItem.setVisible(false);
                    setsDefaultItem.setVisible(false);
                    // Channel set (the premium tab's item) acts only with rewardedEnabled too.
                    channelSetItem.setVisible(false);
                }
                profileMenu.setOnMenuItemClickListener(new MenuClickListener(this, 1));
                profileMenu.show();
                return;
            default:
                // Opens AppConfig.linkUrl in whatever app handles it. A bad URI, or no app that
                // can open it, is ignored silently.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    intent.setData(Uri.parse(AppConfig.linkUrl));
                    showChannel.startActivity(intent);
                } catch (Exception e) {
                }
                return;
        }
    }
}
