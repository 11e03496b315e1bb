package com.tv.watchat;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

/**
 * Kind 0 loads a user's channels into the grid; any other kind loads the user's profile, as an
 * entry whose key is 1 on success.
 */
public final class ProfileLoadTask extends AsyncTask {

    public final int kind;

    public final ShowProfileView activity;

    @Override
    public final void onPreExecute()
    {
        switch(this.kind)
        {
            case 0:

                final ShowProfileView act0 = this.activity;

                act0.isActive = true;

                View rightPanel0 = act0.rightPanel;

                if(rightPanel0 != null)
                {
                    rightPanel0.setVisibility(View.VISIBLE);
                }

                break;

            default:

                final ShowProfileView act1 = this.activity;

                act1.isActive = true;

                View leftPanel = act1.leftPanel;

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
        final ShowProfileView act = this.activity;

        Object result = null;

        switch(this.kind)
        {
            case 0:

                // A failed fetch leaves null, which onPostExecute reports as no response; an empty
                // list instead shows the empty-list title.
                ArrayList<ChannelItem> lst1 = null;

                long uid = ((Long[]) params)[0];

                try
                {
                    lst1 = UserAccount.getInstance().fetchUserChannels(act, uid);
                }
                catch(Exception ex)
                {
                }

                result = lst1;

                break;

            default:

                Long[] userId2 = (Long[]) params;

                try
                {
                    result = UserAccount.fetchUser(userId2[0], act);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();

                    // A key of 0 with a null value marks failure, so onPostExecute never casts a
                    // null profile.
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

                ArrayList<ChannelItem> lst = (ArrayList<ChannelItem>) result;

                final ShowProfileView act0 = this.activity;

                try
                {
                    act0.isActive = false;

                    View rightPanel0 = act0.rightPanel;

                    if(rightPanel0 != null)
                    {
                        rightPanel0.setVisibility(View.GONE);
                    }

                    // A null list means the fetch failed, and the title is hidden rather than
                    // being left stale.
                    if(lst != null)
                    {
                        if(lst.size() == 0)
                        {
                            act0.toolbarTitle.setVisibility(View.VISIBLE);

                            act0.toolbarTitle.setText(act0.getString(R.string.msg_empty_list));
                        }
                        else
                        {
                            act0.toolbarTitle.setText(act0.getString(R.string.msg_profile_channels));

                            ChannelAdapter adapter0 = new ChannelAdapter(act0, R.layout.colorful_channel_item, lst, false);

                            // Keeps the adapter on the activity so that later code can reach the
                            // current list.
                            act0.profileState = adapter0;

                            adapter0.readOnly = true;

                            adapter0.showFlags = false;

                            adapter0.hideActions = true;

                            adapter0.showRanks = false;

                            act0.photoGrid.setAdapter(adapter0);
                        }
                    }
                    else
                    {
                        act0.toolbarTitle.setVisibility(View.GONE);

                        Context ctx = act0;

                        ChannelUtils.showToast(ctx, ctx.getString(R.string.msg_no_response));
                    }
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }

                break;

            default:

                final Map.Entry reqResult2 = (Map.Entry) result;

                final ShowProfileView act2 = this.activity;

                int OK = 1;

                act2.isActive = false;

                if((int) reqResult2.getKey() == OK)
                {
                    UserAccount prof = (UserAccount) reqResult2.getValue();

                    act2.bindProfile(prof);

                    View leftPanel2  = act2.leftPanel;

                    if(leftPanel2 != null)
                    {
                        leftPanel2.setVisibility(View.GONE);
                    }
                }
                else
                {
                    View leftPanel2  = act2.leftPanel;

                    if(leftPanel2 != null)
                    {
                        leftPanel2.setVisibility(View.GONE);
                    }

                    // A failed profile load closes the screen after the toast, because there is
                    // nothing to show.
                    ChannelUtils.showToast(act2, act2.getString(R.string.msg_no_response));

                    act2.finish();
                }

                break;
        }
    }

    public ProfileLoadTask(final ShowProfileView activity, final int kind)
    {
        super();
        this.kind = kind;
        this.activity = activity;
    }
}
