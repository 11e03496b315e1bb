/*
 * onPreExecute, on the UI thread, sets the shared ChannelsFragment.busy flag and shows
 * progressContainer. doInBackground then does the channelSet work using only the first argument.
 * onPostExecute clears busy, refreshes the list and hides the progress bar. The argument array
 * type must fit the mode: String[] for mode 0 and the default, Uri[] for mode 1, or the cast
 * throws before any try block is reached.
 */
package com.tv.watchat;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

/**
 * Background work for the channel list: mode 0 searches by text, mode 1 imports from a Uri, and
 * any other mode loads the playlist at a URL. All modes reset channelSet first and refresh the list
 * when done.
 * A failed mode returns null, and the refreshed list then tells the user so.
 */
public final class StorageTask extends AsyncTask {
    /**
     * Selects the work done in doInBackground; the pre and post steps behave the same for every
     * mode.
     */
    public final int mode;
    public final ChannelsFragment owner;

    public StorageTask(ChannelsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0:
                // busy is static, so it is shared across fragments and tasks; it is set before any
                // work runs.
                ChannelsFragment.busy = true;

                // start progress bar
                owner.progressContainer.setVisibility(View.VISIBLE);
                break;

            case 1:
                ChannelsFragment.busy = true;

                // start progress bar
                owner.progressContainer.setVisibility(View.VISIBLE);
                break;

            default:
                ChannelsFragment.busy = true;

                // start progress bar
                owner.progressContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    // Runs on the UI thread after publishProgress is invoked
    @Override
    public void onProgressUpdate(Object[] values) {
        switch (mode) {
            case 0:
                Void[] searchProgress = (Void[]) values;
                break;

            case 1:
                Void[] importProgress = (Void[]) values;
                break;

            default:
                Void[] remoteProgress = (Void[]) values;
                break;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        switch (mode) {
            case 0:
                // Only a null check is made on the result: the empty string returned by
                // doInBackground stands for success.
                String searchResult = (String) result;

                try {
                    // When the activity is finishing the whole update is skipped, including
                    // clearing busy; if getActivity() is null the outer catch absorbs the
                    // exception.
                    if (!owner.getActivity().isFinishing()) {
                        ChannelsFragment.busy = false;

                        // The inner try keeps a failing list refresh from leaving the progress bar
                        // on screen.
                        try {
                            // update channel list
                            owner.updateChannelList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // stop progress bar
                        owner.progressContainer.setVisibility(View.GONE);
                        // The failure toast follows the refreshed list, which was cleared in
                        // doInBackground.
                        if (result == null)
                            ChannelUtils.showToast(owner.getActivity(), owner.getString(R.string.failed_operation));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                String importResult = (String) result;

                try {
                    if (!owner.getActivity().isFinishing()) {
                        ChannelsFragment.busy = false;

                        try {
                            // update channel list
                            owner.updateChannelList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // stop progress bar
                        owner.progressContainer.setVisibility(View.GONE);
                        if (result == null)
                            ChannelUtils.showToast(owner.getActivity(), owner.getString(R.string.failed_operation));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                String remoteResult = (String) result;

                try {
                    if (!owner.getActivity().isFinishing()) {
                        ChannelsFragment.busy = false;

                        try {
                            // update channel list
                            owner.updateChannelList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // stop progress bar
                        owner.progressContainer.setVisibility(View.GONE);
                        if (result == null)
                            ChannelUtils.showToast(owner.getActivity(), owner.getString(R.string.failed_operation));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public Object doInBackground(Object[] objects) {
        switch (mode) {
            case 0:
                // queries[0] is the search text; the category comes from selectedCategory's tag,
                // which must be a String.
                String[] queries = (String[]) objects;
                try {
                    final String query = queries[0];

                    // Items are cleared first, so a failed search leaves the list empty or only
                    // partly filled rather than showing the old results; requireContext() throws
                    // if the fragment is detached, and the catch turns that into a null result.
                    owner.channelSet.clearItems();
                    owner.channelSet.search(owner.requireContext(), (String) owner.selectedCategory.getTag(), query);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                // dummy return value
                return "";

            case 1:
                // Mode 1 imports only the first Uri of the array.
                Uri[] uris = (Uri[]) objects;
                try {
                    final Uri fileUri = uris[0];

                    owner.channelSet.clearItems();
                    owner.channelSet.importFromUri(fileUri, owner.requireContext());

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                // dummy return value
                return "";

            default:
                // Any other mode loads the playlist at urls[0].
                String[] urls = (String[]) objects;
                try {
                    final String playlistUrl = urls[0];

                    owner.channelSet.clearItems();
                    owner.channelSet.loadRemote(owner.requireContext(), playlistUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                // dummy return value
                return "";
        }
    }
}
