package com.tv.watchat;

import android.view.View;
import android.widget.CompoundButton;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public ToggleCheckListener(AddChannelDialog d) { dialog = d; }
    // region ClassMembers
    public final AddChannelDialog dialog;
    // endregion

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            dialog.manualFields.setVisibility(View.VISIBLE);
            dialog.simpleMode = false;
        }else {
            dialog.manualFields.setVisibility(View.GONE);
            dialog.simpleMode = true;
        }
    }
}
