/*
 * Handles two buttons of a ChatFragment by kind: 0 sends the typed message, and any other kind
 * opens ShowProfileEdit from the hosting ShowChannel.
 */
package com.tv.watchat;

import android.content.Intent;
import android.view.View;

public final class ProfileNavClickListener implements View.OnClickListener {
    public final ChatFragment target;
    public final int kind;

    public ProfileNavClickListener(ChatFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                target.sendMessage();
                break;
            }
            default: {
                ShowChannel activity = (ShowChannel) target.getActivity();
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing ShowProfileEdit in the task forward
                // and closes the activities above it, rather than stacking another copy.
                activity.startActivity(new Intent(activity, ShowProfileEdit.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            }
        }
    }
}
