/*
 * Handles clicks on ChannelListFragment by kind. Kind 0 opens OptionsDialog, kinds 1 and 2 ask the
 * host to refresh, and any other kind calls showList.
 */
package com.tv.watchat;

import android.view.View;

public final class ScreenClickListener implements View.OnClickListener {

    public final int kind;

    public final ChannelListFragment screen;

    @Override
    public final void onClick(final View v)
    {
        switch(this.kind)
        {
            case 0:

                OptionsDialog optionsDialog = new OptionsDialog(screen, screen.requireContext());

                optionsDialog.show();

                break;

            case 1:

                // Refresh runs only while showingList is true, and the host activity must
                // implement RefreshListener or the cast throws.
                if(screen.showingList)
                {
                    ((RefreshListener)screen.getActivity()).refresh();
                }

                break;

            case 2:

                if(screen.showingList)
                {
                    ((RefreshListener)screen.getActivity()).refresh();
                }

                break;

            default:

                this.screen.showList();
        }
    }

    public ScreenClickListener(final ChannelListFragment screen, final int kind)
    {
        this.kind = kind;
        this.screen = screen;
    }
}
