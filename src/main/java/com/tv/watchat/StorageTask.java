package com.tv.watchat;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

/**
 * Background work for the channel list: mode 0 adds a channel from text, mode 1 imports from a
 * Uri, and any other mode filters by text. All modes reset channelSet first and refresh the list
 * when done.
 * A failed mode returns null, and the refreshed list then tells the user so.
 */
public final class StorageTask extends AsyncTask {
    public final int mode;
    public final ChannelsFragment owner;

    public StorageTask(ChannelsFragment fragment, int value) {
        this.mode = value;
        this.owner = fragment;
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0:
                // The busy flag is static and so shared by every fragment instance; it is cleared
                // only in onPostExecute when the activity is not finishing.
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
        // No branch publishes progress, so these casts only mirror the declared types.
        switch (mode) {
            case 0:
                Void[] args = (Void[]) values;
                break;

            case 1:
                Void[] args2 = (Void[]) values;
                break;

            default:
                Void[] args3 = (Void[]) values;
                break;
        }
    }

    @Override
    public void onPostExecute(Object o) {
        switch (mode) {
            case 0:
                String listString = (String) o;

                try {
                    // When the activity is finishing the list is not touched and busy stays true.
                    if (!owner.getActivity().isFinishing()) {
                        ChannelsFragment.busy = false;

                        try {
                            // update channel list
                            owner.updateChannelList();
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }

                        // stop progress bar
                        owner.progressContainer.setVisibility(View.GONE);
                        if (o == null)
                            ChannelUtils.showToast(owner.getActivity(), owner.getString(R.string.failed_operation));
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
                break;

            case 1:
                String listString2 = (String) o;

                try {
                    if (!owner.getActivity().isFinishing()) {
                        ChannelsFragment.busy = false;

                        try {
                            // update channel list
                            owner.updateChannelList();
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }

                        // stop progress bar
                        owner.progressContainer.setVisibility(View.GONE);
                        if (o == null)
                            ChannelUtils.showToast(owner.getActivity(), owner.getString(R.string.failed_operation));
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
                break;

            default:
                String listString3 = (String) o;

                try {
                    if (!owner.getActivity().isFinishing()) {
                        ChannelsFragment.busy = false;

                        try {
                            // update channel list
                            owner.updateChannelList();
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }

                        // stop progress bar
                        owner.progressContainer.setVisibility(View.GONE);
                        if (o == null)
                            ChannelUtils.showToast(owner.getActivity(), owner.getString(R.string.failed_operation));
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
                break;
        }
    }

    @Override
    public Object doInBackground(Object[] objects) {
        switch (mode) {
            case 0:
                // The caller must pass a String[] with at least one element; anything else is
                // caught and logged, leaving channelSet already reset.
                String[] texts = (String[]) objects;
                try {
                    final String textString = texts[0];

                    owner.channelSet.clearItems();
                    owner.channelSet.search(owner.requireContext(), (String) owner.selectedCategory.getTag(), textString);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                    return null;
                }

                // dummy return value
                return "";

            case 1:
                // Mode 1 must be executed with a Uri[] rather than strings.
                Uri[] uris = (Uri[]) objects;
                try {
                    final Uri fileUri = uris[0];

                    owner.channelSet.clearItems();
                    owner.channelSet.importFromUri(fileUri, owner.requireContext());

                } catch (Exception ignore) {
                    ignore.printStackTrace();
                    return null;
                }

                // dummy return value
                return "";

            default:
                String[] texts2 = (String[]) objects;
                try {
                    final String textString2 = texts2[0];

                    owner.channelSet.clearItems();
                    owner.channelSet.loadRemote(owner.requireContext(), textString2);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                    return null;
                }

                // dummy return value
                return "";
        }
    }
}
