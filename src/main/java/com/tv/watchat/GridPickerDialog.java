/*
 * Shows a dialog holding a RecyclerView laid out as a three-column grid for a PickerActivity
 * owner. The constructor sets the window background, and onCreate inflates the layout, builds the
 * grid and gives a MessageAdapter the owner twice: as host, and cast to Activity as items. The
 * owner must therefore also be an Activity, or onCreate throws ClassCastException. Pressing back
 * dismisses the dialog.
 */
package com.tv.watchat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridPickerDialog extends Dialog implements View.OnClickListener {
    public RecyclerView recyclerView;
    public final PickerActivity owner;

    public GridPickerDialog(PickerActivity pickerActivity) {
        super((Context) pickerActivity);
        this.owner = pickerActivity;
        // Done in the constructor because a Dialog already has its window once constructed, before
        // onCreate runs.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public final void onBackPressed() {
        dismiss();
    }

    @Override
    public final void onClick(View view) {
        if (view == null) {
            dismiss();
        } else if (view == null) {
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        requestWindowFeature(1);
        setContentView(R.layout.grid_picker_file);
        this.recyclerView = findViewById(R.id.sdicns_lst);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        Activity activity = (Activity) this.owner;
        MessageAdapter adapter = new MessageAdapter(0);
        adapter.layoutId = R.layout.message_row;
        adapter.host = this.owner;
        adapter.items = activity;
        this.recyclerView.setAdapter(adapter);
    }
}
