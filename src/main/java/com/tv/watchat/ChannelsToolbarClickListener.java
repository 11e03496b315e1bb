/*
 * Handles clicks on the channel screen's toolbar and filter controls, dispatching on mode to a
 * ChannelsFragment. Mode 0 opens the category named by the clicked view's tag. Modes 1 and 2 both
 * show an OptionsDialog. Modes 3 and 4 fall back to the activity's CompletionListener at pro level
 * 0, and any other mode runs a text search. That search path shares filterText with
 * SearchEditorActionListener, so an unchanged query is not run twice.
 */
package com.tv.watchat;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ChannelsToolbarClickListener implements View.OnClickListener {
    public final int mode;
    public final ChannelsFragment owner;

    public ChannelsToolbarClickListener(ChannelsFragment host, int mode) {
        this.mode = mode;
        this.owner = host;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // The tag must be a String; a null tag would throw at equalsIgnoreCase below.
                String categoryName = (String) v.getTag();

                // mayOpen holds for any tag other than "xxx", and for "xxx" once content is enabled.
                boolean mayOpen = !categoryName.equalsIgnoreCase("xxx") || ChannelUtils.enabled;
                if (!mayOpen) {
                    // A blocked category goes through a C.DeferredAction that carries its name;
                    // without legacy mode no dialog appears and the category is not selected.
                    C.DeferredAction tagAction = new C.DeferredAction(this, categoryName, 23, false);
                    if (AppConfig.legacyMode)
                        new ChoiceDialog(owner.getActivity(), tagAction).show();
                } else {
                    owner.selectCategory(categoryName);
                }
                break;

            case 1:
                OptionsDialog optionsDialog = new OptionsDialog(owner, owner.requireContext());
                optionsDialog.show();
                break;

            case 2:
                OptionsDialog dialog = new OptionsDialog(owner, owner.requireContext());
                dialog.show();
                break;

            case 3:
                // At level 0 the host activity must implement CompletionListener or the cast
                // throws; higher levels check storage permission in mode 3 and reload channels in
                // mode 4.
                if (ChannelUtils.settings.getProLevel() == 0)
                    ((CompletionListener) owner.getActivity()).complete();
                else
                    owner.checkStoragePermission();
                break;

            case 4:
                if (ChannelUtils.settings.getProLevel() == 0)
                    ((CompletionListener) owner.getActivity()).complete();
                else
                    owner.reloadChannels(true);
                break;

            default:
                if (owner.filterInput.getText().toString().equals(""))
                    return;

                // skip if new search is same as previous one
                if (owner.filterInput.getText().toString().equals(owner.filterText)) {
                    return;
                }

                // filterText is stored before the task starts, so a second click with the same
                // text returns early even while the first search is still running.
                owner.filterText = owner.filterInput.getText().toString();

                // hide the soft keyboard
                if (owner.clearButton != null) {
                    InputMethodManager imm = (InputMethodManager) owner.clearButton.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(owner.clearButton.getWindowToken(), 0);
                }

                // The search runs as StorageTask mode 0, which takes the text as the first array
                // entry.
                new StorageTask(owner, 0).execute(new String[]{owner.filterText});
                break;
        }
    }
}
