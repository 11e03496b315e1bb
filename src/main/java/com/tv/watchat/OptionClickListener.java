package com.tv.watchat;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public OptionClickListener(OptionsDialog d, int m) {
        this.index = m;
        this.dialog = d;
    }

    // region ClassMembers
    public final int index;
    public final OptionsDialog dialog;
    // endregion

    @Override
    public void onClick(View view) {
        OptionsDialog d;
        switch (index) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                d = dialog;
                d.callback.sort(0);
                d.dismiss();
                break;
            case 2:
                d = dialog;
                d.callback.sort(1);
                d.dismiss();
                break;
            case 3:
                d = dialog;
                d.callback.sort(2);
                d.dismiss();
                break;
            default:
                d = dialog;
                d.callback.sort(3);
                d.dismiss();
                break;
        }
    }
}
