/*
 * Handles clicks on ShowProfileView by kind. Kind 0 acts as back, 1 opens ShowProfileEdit and
 * closes this screen, and any other kind shows an editing-disabled toast.
 */
package com.tv.watchat;

import android.content.Intent;
import android.view.View;

public final class ProfileViewClickListener implements View.OnClickListener {

    public final int kind;

    public final ShowProfileView activity;

    @Override
    public final void onClick(final View v)
    {
        switch(this.kind)
        {
            case 0:

                this.activity.onBackPressed();

                break;

            case 1:

                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ShowProfileEdit in the task and
                // clears the activities above it.
                this.activity.startActivity(new Intent(this.activity, ShowProfileEdit.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                this.activity.finish();

                break;

            default:

                ChannelUtils.showToast(this.activity, this.activity.getString(R.string.msg_profile_edit_disabled));
        }
    }

    public ProfileViewClickListener(final ShowProfileView activity, final int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }
}
