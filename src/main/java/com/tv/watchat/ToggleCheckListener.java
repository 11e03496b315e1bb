/*
 * Keeps AddChannelDialog in step with its toggle radio: checked shows the manual fields and clears
 * simpleMode, unchecked hides them and sets simpleMode, which the dialog's OK handler reads.
 */
package com.tv.watchat;

import android.view.View;
import android.widget.CompoundButton;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public ToggleCheckListener(AddChannelDialog dialog) { this.dialog = dialog; }
    public final AddChannelDialog dialog;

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
