/*
 * Click handler for one OptionsDialog button: index 0 only closes the dialog, indexes 1 to 3 pass
 * sort mode index minus one to the dialog's callback, and any other index passes mode 3, each then
 * closing the dialog. For example, index 2 calls sort(1).
 */
package com.tv.watchat;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public OptionClickListener(OptionsDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    public final int index;
    public final OptionsDialog dialog;

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.callback.sort(0);
                dialog.dismiss();
                break;
            case 2:
                dialog.callback.sort(1);
                dialog.dismiss();
                break;
            case 3:
                dialog.callback.sort(2);
                dialog.dismiss();
                break;
            default:
                dialog.callback.sort(3);
                dialog.dismiss();
                break;
        }
    }
}
