/*
 * Runs a ChannelsFragment view update chosen by mode. Mode 0 writes UserAccount.onlineCount into
 * titleView. Mode 1 scrolls the category strip so the selected category's left edge sits 40 pixels
 * in from the start. Any other mode posts a mode 0 update to the UI thread and reposts
 * owner.postRunnable after AppConfig.connectTimeoutMs.
 */
package com.tv.watchat;

public final class ViewUpdateRunnable implements Runnable {
    public final int mode;
    public final ChannelsFragment owner;

    public ViewUpdateRunnable(ChannelsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                try {
                    // Any exception, such as a null titleView, is ignored so the update just does
                    // nothing.
                    owner.titleView.setText("" + UserAccount.onlineCount);
                } catch (Exception ignore) {}
                break;

            case 1:
                // A category whose left edge is at 300 scrolls the strip to x 260.
                owner.categoryScroll.scrollTo(owner.selectedCategory.getLeft() - 40, 0);
                break;

            default:
                boolean enableLogs = ChannelUtils.enabled;
                // The text change is handed to runOnUiThread as a separate mode 0 runnable.
                owner.getActivity().runOnUiThread(new ViewUpdateRunnable(owner, 0));
                // schedule the next refresh
                owner.handler.postDelayed(owner.postRunnable, AppConfig.connectTimeoutMs);

                break;
        }
    }
}
