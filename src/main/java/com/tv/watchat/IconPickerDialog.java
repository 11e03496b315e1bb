/*
 * Lets the user pick a background icon from a grid of image buttons and saves the choice into
 * ChannelUtils.settings. onCreate numbers the buttons, and tapping one previews it through
 * ChannelUtils.applyThumbnail and remembers it in selectedIndex. The confirm button then stores
 * and saves that index. The other button applies a randomly picked icon and closes without
 * touching selectedIndex. aList must be set before showing, since clicks and back presses go to
 * it.
 */
package com.tv.watchat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class IconPickerDialog extends Dialog implements View.OnClickListener {

    public Button confirmButton;
    public Button randomButton;
    public ShowChannelsList aList;
    public int selectedIndex;

    public IconPickerDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_picker);

        TextView dialogTitle = findViewById(R.id.title_id);
        TableLayout iconsLayout = findViewById(R.id.table_layout_id);

        // Collect all nested views breadth-first
        ArrayList<View> viewsList = new ArrayList<>();
        ArrayList<View> queue = new ArrayList<>();
        queue.add(iconsLayout);

        // Removing from the front makes the list a FIFO queue, so a view's children are visited
        // only after all views at its depth; when every button sits directly in a table row, this
        // numbers them row by row, left to right.
        while (!queue.isEmpty()) {
            View currentView = queue.remove(0);
            viewsList.add(currentView);
            if (currentView instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) currentView;
                int count = vg.getChildCount();
                for (int i = 0; i < count; i++) {
                    queue.add(vg.getChildAt(i));
                }
            }
        }

        int iconCounter = 0;
        for (View view : viewsList) {
            if (view instanceof ImageButton) {
                // Tag each ImageButton with its sequential index (from 0 to total-1)
                view.setTag(iconCounter);
                view.setOnClickListener(this);
                iconCounter++;
            }
        }

        confirmButton = findViewById(R.id.ok_button_id);
        confirmButton.setOnClickListener(this);

        randomButton = findViewById(R.id.not_use_button_id);
        randomButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back does not dismiss the dialog itself; it hands the press to the owning list screen.
        aList.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Confirm stores selectedIndex as the background drawable index and persists settings,
            // unless it holds -1.
            if (selectedIndex != -1) {
                ChannelUtils.settings.setBackgroundDrawableIndex(selectedIndex);
                ChannelUtils.saveSettings(aList);
            }
            dismiss();
        } else if (v == randomButton) {
            // The random pick is previewed but not written to settings here.
            int randomIndex = ChannelUtils.settings.pickIconIndex();
            ChannelUtils.applyThumbnail(aList.parent, aList, randomIndex);
            dismiss();
        } else if (v instanceof ImageButton) {
            // Retrieve the stored index from the tag
            String indexRaw = v.getTag().toString();
            // The tag holds the Integer set in onCreate, so toString and parseInt give back the
            // button's position.
            int index = Integer.parseInt(indexRaw);
            // Check for valid range before applying
            if (index >= 0) {
                boolean debug = ChannelUtils.enabled;
                // Only positions 0 to 13 are applied; with more buttons, the fifteenth (tag 14)
                // and later ones are ignored.
                if (index <= 13) {
                    ChannelUtils.applyThumbnail(aList.parent, aList, index);
                    selectedIndex = index;
                }
            }
        }
    }
}
