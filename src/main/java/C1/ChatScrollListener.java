package C1;

import androidx.recyclerview.widget.RecyclerView;

import com.tv.watchat.ChatFragment;
import com.tv.watchat.ShowChannel;

/**
 * Scroll listener of a list, chosen by kind: 1 watches the chat list of a ChatFragment. New
 * messages that arrive while the chat is hidden or scrolled up are counted on the chat tab;
 * scrolling the list to its end shows them, so the count is cleared.
 */
public final class ChatScrollListener extends RecyclerView.OnScrollListener {
    public final Object owner;
    public final int kind;

    public ChatScrollListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (kind) {
            case 1:
                // canScrollVertically(1) is false once the last row is in view, and also when the
                // list is too short to scroll.
                if (!recyclerView.canScrollVertically(1)) {
                    ((ShowChannel) ((ChatFragment) owner).getActivity()).clearPendingCount();
                }
                return;
            // Other kinds ignore scrolling.
            default:
                return;
        }
    }
}
