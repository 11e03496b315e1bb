package com.tv.watchat;

import android.content.Intent;
import android.view.View;

/**
 * Kind 0 sends the chat message; any other kind opens the profile editor.
 */
public final class ProfileNavClickListener implements View.OnClickListener {
    public final ChatFragment target;
    public final int kind;

    public ProfileNavClickListener(ChatFragment target_, int kind_) {
        this.kind = kind_;
        this.target = target_;
    }
    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                target.sendMessage();
                break;
            }
            default: {
                ShowChannel act = (ShowChannel) target.getActivity();
                // CLEAR_TOP reuses an existing profile editor and removes activities above it.
                act.startActivity(new Intent(act, ShowProfileEdit.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            }
        }
    }
}
