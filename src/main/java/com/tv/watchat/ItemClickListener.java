/*
 * Handles clicks on ChatMessage rows of a MessageAdapter whose host must be a ChatFragment, with
 * the action code choosing the behavior. Code 0 opens the sender's profile in ShowChannel, 1
 * confirms before deferred action 21, and 2 opens the message link. Any other code shares its
 * share URL.
 */
package com.tv.watchat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class ItemClickListener implements View.OnClickListener {
    public final MessageAdapter host;
    public final ChatMessage item;
    public final int action;
    public ItemClickListener(MessageAdapter host, ChatMessage item, int action) {
        this.action = action;
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                ((ShowChannel)((ChatFragment)this.host.host).getActivity()).openProfile(this.item.fromUid);
                return;
            }
            case 1: {
                Fragment fragment = (ChatFragment)this.host.host;
                C.DeferredAction deleteAction = new C.DeferredAction(fragment, item, 21, false);
                MessageDialog dialog = new MessageDialog(fragment.requireContext(), deleteAction, null, fragment.getString(R.string.chat_delete_menu_label));
                try {
                    // A failing dialog show is only logged.
                    dialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            case 2: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Parse or launch failures end the click silently.
                try {
                    intent.setData(Uri.parse(this.item.link));
                    ((ChatFragment)this.host.host).getActivity().startActivity(intent);
                } catch (Exception e) {
                    return;
                }
                return;
            }
            default: {
                ChannelUtils.shareText(((ChatFragment)this.host.host).getActivity(), this.item.shareUrl);
                return;
            }
        }
    }

}
