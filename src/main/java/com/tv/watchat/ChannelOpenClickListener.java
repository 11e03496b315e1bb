/*
 * Handles a click on a channel entry, choosing the action by mode. Mode 0 runs a C1.RowAction.
 * Mode 1 runs a DeferredRun only inside a ShowChannel activity, and any other mode only inside a
 * ShowProfileView activity. Each path runs its action at once unless the item is adult and
 * ChannelUtils.enabled is false. In that case the action is handed to a ChoiceDialog, which is
 * shown only when AppConfig.legacyMode is set.
 */
package com.tv.watchat;

import android.view.View;

public final class ChannelOpenClickListener implements View.OnClickListener {
    public final int mode;
    public final ChannelAdapter owner;
    public final ChannelItem item;

    public ChannelOpenClickListener(ChannelAdapter host, ChannelItem channel, int mode) {
        this.mode = mode;
        this.owner = host;
        this.item = channel;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // The action is built before the check so the same object can either run now or go
                // to the dialog to run later.
                C1.RowAction deferredAction = new C1.RowAction(this, 29);
                if (!item.isAdult() || ChannelUtils.enabled) {
                    deferredAction.run();
                } else {
                    // Outside legacy mode a blocked item gets no dialog, so the click does
                    // nothing.
                    if (AppConfig.legacyMode)
                        new ChoiceDialog(owner.activity, deferredAction).show();
                }
                break;

            case 1:
                // With any other activity type the click is ignored; the default branch does the
                // same for anything but ShowProfileView.
                if (owner.activity instanceof ShowChannel) {
                    final DeferredRun deferredRun = new DeferredRun(this, 0);

                    if (item.isAdult() && !ChannelUtils.enabled) {
                        if (AppConfig.legacyMode)
                            new ChoiceDialog(owner.activity, deferredRun).show();
                    } else
                        deferredRun.run();
                }
                break;

            default:
                if (owner.activity instanceof ShowProfileView) {
                    final DeferredRun deferredRun = new DeferredRun(this, 1);

                    if (item.isAdult() && !ChannelUtils.enabled) {
                        if (AppConfig.legacyMode)
                            new ChoiceDialog(owner.activity, deferredRun).show();
                    } else
                        deferredRun.run();
                }
                break;
        }
    }
}
