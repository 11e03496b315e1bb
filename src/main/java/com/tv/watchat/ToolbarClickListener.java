/*
 * Click handler for ShowChannelsList toolbar views, with action choosing the job. Action 0 builds
 * and shows the main popup menu, whose item visibility follows AppConfig.rewardedEnabled and
 * whether ChannelUtils.tabCategories is empty. Action 1 toggles the start-side drawer. Any other
 * action walks the permission checks needed before downloadUpdate.
 */
package com.tv.watchat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.core.view.GravityCompat;

public final class ToolbarClickListener implements View.OnClickListener {
    public ToolbarClickListener(ShowChannelsList activity, int action) {
        this.action = action;
        this.channelsList = activity;
    }

    public final int action;
    public final ShowChannelsList channelsList;

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // The themed wrapper gives the popup PopupMenuStyle instead of the activity theme,
                // and the menu is anchored to menuLayout.
                androidx.appcompat.view.ContextThemeWrapper wrapper = new androidx.appcompat.view.ContextThemeWrapper(channelsList, R.style.PopupMenuStyle);
                PopupMenu popup = new PopupMenu(wrapper, channelsList.menuLayout);
                popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
                MenuItem addItem = popup.getMenu().findItem(R.id.rewarded_id);
                // Example: with categories present but rewardedEnabled false, this item is first
                // made visible and then hidden again below.
                if(!ChannelUtils.tabCategories.isEmpty()) {
                    addItem.setVisible(true);
                }else {
                    addItem.setVisible(false);
                }
                MenuItem refreshItem = popup.getMenu().findItem(R.id.rermall_id);
                MenuItem favItem = popup.getMenu().findItem(R.id.ermtop_id1);
                MenuItem browserItem = popup.getMenu().findItem(R.id.ermtop_id2);
                MenuItem darkItem = popup.getMenu().findItem(R.id.ermtop_id3);
                if (AppConfig.rewardedEnabled) {
                    refreshItem.setVisible(true);
                    favItem.setVisible(true);
                    browserItem.setVisible(true);
                    darkItem.setVisible(true);
                } else {
                    refreshItem.setVisible(false);
                    favItem.setVisible(false);
                    browserItem.setVisible(false);
                    darkItem.setVisible(false);
                    // Channel set acts only with rewardedEnabled too.
                    addItem.setVisible(false);
                }
                // Menu item taps go to MenuClickListener action 2, which receives this listener.
                popup.setOnMenuItemClickListener(new MenuClickListener(this, 2));
                popup.show();
                break;
            case 1:
                if (channelsList.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    channelsList.drawerLayout.closeDrawers();
                } else {
                    channelsList.drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            default:
                // Each click performs at most one step. It first opens the install-unknown-apps
                // settings screen (request code 112), then requests the storage permission (code
                // 1), and starts the download only when both are granted; this click does not
                // continue after a grant.
                if (!channelsList.getPackageManager().canRequestPackageInstalls()) {
                    channelsList.startActivityForResult( new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse("package:" + channelsList.getPackageName())), 112);
                } else if (androidx.core.content.ContextCompat.checkSelfPermission(channelsList, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    androidx.core.app.ActivityCompat.requestPermissions(channelsList, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    channelsList.downloadUpdate();
                }
                break;
        }
    }
}
