/*
 * Dialog offering sort choices that are reported through the SortListener given to the
 * constructor; its buttons share the OptionClickListener class and are told apart by index.
 */
package com.tv.watchat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;

public final class OptionsDialog extends Dialog {

    public OptionsDialog(SortListener callback, Context context) {
        super(context);
        this.callback = callback;
        // A transparent window background removes the default dialog background so only the
        // layout's views are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public final SortListener callback;

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_options);

        // The first button closes the dialog, the others pass a sort mode to the callback
        Button closeBtn = findViewById(R.id.not_use_button_id);
        closeBtn.setOnClickListener(new OptionClickListener(this, 0));

        // Indexes 1 to 4 map to sort modes 0 to 3, so this button sends mode 0 and the last one
        // below sends mode 3.
        Button newestBtn = findViewById(R.id.open_gallery_id);
        newestBtn.setOnClickListener(new OptionClickListener(this, 1));

        Button oldestBtn = findViewById(R.id.open_camera_id);
        oldestBtn.setOnClickListener(new OptionClickListener(this, 2));

        Button alphaDownBtn = findViewById(R.id.share_instagram_id);
        alphaDownBtn.setOnClickListener(new OptionClickListener(this, 3));

        Button alphaUpBtn = findViewById(R.id.share_facebook_id);
        alphaUpBtn.setOnClickListener(new OptionClickListener(this, 4));
    }
}
