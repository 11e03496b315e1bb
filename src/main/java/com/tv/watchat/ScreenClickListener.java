package com.tv.watchat;

import android.view.View;

/**
 * Kind 0 opens the options dialog, kinds 1 and 2 refresh through the host activity, and any other
 * kind shows the list.
 */
public final class ScreenClickListener implements View.OnClickListener {

    public final int kind;

    public final ChannelListFragment screen;

    @Override
    public final void onClick(final View v)
    {
        switch(this.kind)
        {
            case 0:

                ChannelListFragment scr0 = this.screen;

                OptionsDialog menu0 = new OptionsDialog(scr0, scr0.requireContext());

                menu0.show();

                break;

            case 1:

                ChannelListFragment scr1 = this.screen;

                // A refresh happens only while the list is showing. The host activity has to
                // implement RefreshListener, or the cast throws.
                if(scr1.showingList)
                {
                    ((RefreshListener)scr1.getActivity()).refresh();
                }

                break;

            case 2:

                ChannelListFragment scr2 = this.screen;

                if(scr2.showingList)
                {
                    ((RefreshListener)scr2.getActivity()).refresh();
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
