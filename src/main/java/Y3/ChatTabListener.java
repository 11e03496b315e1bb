/*
 * Only a tab selection does anything: the screen's chatTabIndex says which position is the chat
 * tab, and choosing that tab resets the screen's pending-message count.
 */
package Y3;

import com.google.android.material.tabs.TabLayout;
import com.tv.watchat.ShowChannel;

/**
 * Tab listener of the player screen (kind 1): selecting the chat tab clears its unread badge.
 */
public final class ChatTabListener implements TabLayout.OnTabSelectedListener {

    public ChatTabListener(ShowChannel activity, int kind) {
        this.kind = kind;
        channel = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Every kind falls to the default branch, so kind does not change behaviour.
        switch (kind) {
            default:
                if (tab.getPosition() == channel.chatTabIndex) {
                    channel.clearPendingCount();
                }
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public final int kind;
    public final ShowChannel channel;
}
