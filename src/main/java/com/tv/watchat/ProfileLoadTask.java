/*
 * Runs one of two background loads for ShowProfileView, chosen by kind. Kind 0 fetches a user's
 * channels into photoGrid, and any other kind fetches a profile and binds it. onPreExecute sets
 * isActive and shows a panel: rightPanel for kind 0, leftPanel otherwise. onPostExecute clears
 * isActive and hides that same panel. Both kinds read the user id from params[0] as a Long.
 */
package com.tv.watchat;

import android.os.AsyncTask;
import android.view.View;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

public final class ProfileLoadTask extends AsyncTask {

    public final int kind;

    public final ShowProfileView activity;

    @Override
    public final void onPreExecute()
    {
        switch(this.kind)
        {
            case 0:

                activity.isActive = true;

                View rightPanel = activity.rightPanel;

                if(rightPanel != null)
                {
                    rightPanel.setVisibility(View.VISIBLE);
                }

                break;

            default:

                activity.isActive = true;

                View leftPanel = activity.leftPanel;

                if(leftPanel != null)
                {
                    leftPanel.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public final void onProgressUpdate(final Object[] args)
    {
        final String[] sArgs = (String[]) args;

        switch(this.kind)
        {
            case 0:

                break;

            default:

                break;
        }
    }

    @Override
    public final Object doInBackground(final Object[] params)
    {
        Object result = null;

        switch(this.kind)
        {
            case 0:

                ArrayList<ChannelItem> channels = null;

                // params must be a Long[]; only index 0 is read.
                long uid = ((Long[]) params)[0];

                // A failed fetch leaves channels null, which onPostExecute reports with a
                // no-response toast.
                try
                {
                    channels = UserAccount.getInstance().fetchUserChannels(activity, uid);
                }
                catch(Exception ex)
                {
                }

                result = channels;

                break;

            default:

                Long[] userIds = (Long[]) params;

                try
                {
                    // The entry's key drives onPostExecute: 1 binds the profile, and anything else
                    // toasts and finishes the activity.
                    result = UserAccount.fetchUser(userIds[0], activity);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();

                    // Key 0 is the failure marker, so an exception here ends in the finish branch.
                    result = new AbstractMap.SimpleEntry<>(0, null);
                }

                break;
        }

        return result;
    }

    @Override
    public final void onPostExecute(final Object result)
    {
        switch(this.kind)
        {
            case 0:

                ArrayList<ChannelItem> channels = (ArrayList<ChannelItem>) result;

                // Exceptions while updating the views are printed, not rethrown.
                try
                {
                    activity.isActive = false;

                    View rightPanel = activity.rightPanel;

                    if(rightPanel != null)
                    {
                        rightPanel.setVisibility(View.GONE);
                    }

                    // There are three cases. Null hides the title and shows a toast, an empty list
                    // shows the empty-list message, and a non-empty list fills the grid.
                    if(channels != null)
                    {
                        if(channels.size() == 0)
                        {
                            activity.toolbarTitle.setVisibility(View.VISIBLE);

                            activity.toolbarTitle.setText(activity.getString(R.string.msg_empty_list));
                        }
                        else
                        {
                            activity.toolbarTitle.setText(activity.getString(R.string.msg_profile_channels));

                            // The adapter is set up for display only: read-only, with no flags,
                            // actions or ranks.
                            ChannelAdapter adapter = new ChannelAdapter(activity, R.layout.colorful_channel_item, channels, false);

                            // The same adapter is kept on the activity as profileState.
                            activity.profileState = adapter;

                            adapter.readOnly = true;

                            adapter.showFlags = false;

                            adapter.hideActions = true;

                            adapter.showRanks = false;

                            activity.photoGrid.setAdapter(adapter);
                        }
                    }
                    else
                    {
                        activity.toolbarTitle.setVisibility(View.GONE);

                        ChannelUtils.showToast(activity, activity.getString(R.string.msg_no_response));
                    }
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }

                break;

            default:

                final Map.Entry profileResult = (Map.Entry) result;

                int OK = 1;

                activity.isActive = false;

                // The key is unboxed from an Integer. A key of another type would throw
                // ClassCastException here, outside any try.
                if((int) profileResult.getKey() == OK)
                {
                    UserAccount prof = (UserAccount) profileResult.getValue();

                    activity.bindProfile(prof);

                    View leftPanel  = activity.leftPanel;

                    if(leftPanel != null)
                    {
                        leftPanel.setVisibility(View.GONE);
                    }
                }
                else
                {
                    View leftPanel  = activity.leftPanel;

                    if(leftPanel != null)
                    {
                        leftPanel.setVisibility(View.GONE);
                    }

                    ChannelUtils.showToast(activity, activity.getString(R.string.msg_no_response));

                    // Closes the profile screen when the load did not succeed.
                    activity.finish();
                }

                break;
        }
    }

    /**
     * kind picks the branch in every callback; any value other than 0 takes the profile path.
     */
    public ProfileLoadTask(final ShowProfileView activity, final int kind)
    {
        super();
        this.kind = kind;
        this.activity = activity;
    }
}
