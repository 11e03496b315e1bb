package com.tv.watchat;

/**
 * With id 0 it is the repeating tick that posts itself again; any other id does a single UI update
 * of the online count.
 */
public final class ElapsedTimeTicker implements Runnable {

    public final int id;

    public final ChannelInfoFragment fragment;

    @Override
    public final void run()
    {
        switch(this.id)
        {
            case 0:

                // Updates the count on the UI thread and schedules the next tick.
                fragment.getActivity().runOnUiThread(new ElapsedTimeTicker(fragment, 1));

                // Reposts the fragment's shared tickRunnable, which is the instance that onPause()
                // removes from the handler.
                fragment.handler.postDelayed(fragment.tickRunnable, AppConfig.connectTimeoutMs);

                break;

            default:

                try
                {
                    // Errors are swallowed so that one failed update does not crash the UI thread.
                    fragment.elapsedView.setText("" + UserAccount.onlineCount);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }

                break;
        }
    }

    public ElapsedTimeTicker(final ChannelInfoFragment fragment, final int id)
    {
        this.id = id;
        this.fragment = fragment;
    }
}
