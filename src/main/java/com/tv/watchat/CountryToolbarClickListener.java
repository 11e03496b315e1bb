/*
 * Dispatches clicks from the country screen's toolbar by the action code given at construction.
 * Actions 0 and 1 call refresh on the hosting ShowChannelsList, 2 opens an OptionsDialog bound to
 * the fragment, 3 does nothing, and any other code reruns the fragment's filter.
 */
package com.tv.watchat;

import android.view.View;

public final class CountryToolbarClickListener implements View.OnClickListener {
    public final CountryChannelsFragment owner;
    public final int action;
    
    public CountryToolbarClickListener(CountryChannelsFragment owner_, int action_) {
        action = action_;
        owner = owner_;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            // Actions 0 and 1 need the fragment's activity to be a ShowChannelsList, or the cast
            // throws.
            case 0: {
                ((ShowChannelsList) owner.getActivity()).refresh();
                break;
            }
            case 1: {
                ((ShowChannelsList) owner.getActivity()).refresh();
                break;
            }
            case 2: {
                OptionsDialog dialog = new OptionsDialog(owner, owner.requireContext());
                dialog.show();
                break;
            }
            case 3: {
                // This button has no action.
                break;
            }
            // The search button is registered with action 4, which lands here.
            default: {
                owner.filterChannels();
                break;
            }
        }
    }
}
