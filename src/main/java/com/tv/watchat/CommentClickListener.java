/*
 * Handles clicks on controls of a chat message record row; the action code fixed at construction
 * chooses the behavior, and host.host is the row's fragment. Code 0 confirms before deferred
 * action 22, 1 opens the sender's profile and 2 starts a TaskThread. Code 3 opens the record's
 * link, 4 shares its share URL, 5 starts a VoteTask with 1, and any other code starts one with 0.
 */
package com.tv.watchat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.net.TaskThread;

public final class CommentClickListener implements View.OnClickListener {
    public final ChannelListener host;
    public final ChatMessageRecord item;
    public final int action;
    public CommentClickListener(ChannelListener host, ChatMessageRecord item, int action) {
        this.action = action;
        this.host = host;
        this.item = item;
    }
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                Fragment fragment = host.host;
                C.DeferredAction deleteAction = new C.DeferredAction(fragment, item, 22, false);
                MessageDialog dialog = new MessageDialog(fragment.requireContext(), deleteAction, null, fragment.getString(R.string.chat_delete_menu_label));
                try {
                    dialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            case 1: {
                ((ShowChannel) this.host.host.getActivity()).openProfile(this.item.fromUid);
                return;
            }
            case 2: {
                new TaskThread(this, 1).start();
                return;
            }
            case 3: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Parse or launch failures, such as no app handling the link, are swallowed.
                try {
                    intent.setData(Uri.parse(this.item.link));
                    this.host.host.getActivity().startActivity(intent);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 4: {
                ChannelUtils.shareText(this.host.host.getActivity(), this.item.shareUrl);
                return;
            }
            case 5: {
                // Both vote codes send nothing while the account uid is 0.
                if (UserAccount.getInstance().userUid == 0L) {
                    return;
                }
                new VoteTask(host.host, item).execute(new Integer[]{1});
                return;
            }
            default: {
                if (UserAccount.getInstance().userUid == 0L) {
                    return;
                }
                new VoteTask(host.host, item).execute(new Integer[]{0});
                return;
            }
        }
    }
}
