/*
 * Shows the comment list for the current channel and the input used to post to it. The messages
 * list is also the adapter's item list, so CommentTask and VoteTask change it and call
 * adapter.notifyDataSetChanged to redraw. onResume starts refreshTask once, guarded by
 * isRefreshing, and onDestroy clears the flag and removes pending refreshTask posts from
 * refreshHandler. sendMessage and postChannel build a ChatMessageRecord and post it with
 * CommentTask kind 2.
 */
package com.tv.watchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import wrapper.WrapperObserver;

public class CommentsScreen extends androidx.fragment.app.Fragment {
    /**
     * Shared with the adapter as its items, so additions and removals made here appear after
     * notifyDataSetChanged.
     */
    public final ArrayList messages = new ArrayList<ChatMessageRecord>();

    /**
     * Set when onResume first runs refreshTask and cleared in onDestroy, so the refresh chain is
     * started at most once per lifetime.
     */
    public boolean isRefreshing = false;
    /**
     * Reset to -1 each time onCreateView builds a new list.
     */
    public int lastCommentId = -1;
    public final Handler refreshHandler = new Handler();
    public final RefreshRunnable refreshTask = new RefreshRunnable(this, 0);
    public boolean loadingPrevious = false;


    public ListView messageList;
    public TextView emptyText, onlineCountText;
    public ChannelListener adapter;
    public ImageView backButton, sendButton;
    public ProgressBar progressBar;
    public AppCompatEditText inputField;

    @Override
    public final void onDestroy() {

        boolean enabled = ChannelUtils.enabled;
        this.isRefreshing = false;
        // Removes any pending post of refreshTask so no refresh runs after the fragment is
        // destroyed.
        this.refreshHandler.removeCallbacks(this.refreshTask);
        super.onDestroy();
    }

    public final void sendMessage() {

        // Empty or whitespace-only input does nothing and shows no toast.
        if (!this.inputField.getText().toString().trim().equals("")) {
            // The limit applies to the trimmed text, but the untrimmed text is sent; "  hi  "
            // passes as length 2 and goes out with its spaces.
            if (this.inputField.getText().toString().trim().length() <= 500) {
                if (UserAccount.getInstance().isGuest()) {
                    // guests have to create a profile before they can comment
                    ComponentActivity activity = (ShowChannel) this.getActivity();
                    // A guest is sent to the profile editor instead, and the typed text stays in
                    // the field.
                    activity.startActivityForResult(new Intent(activity, ShowProfileEdit.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 901);
                } else {
                    ChatMessageRecord record = new ChatMessageRecord();
                    record.fromNickname = UserAccount.getInstance().nickName;
                    record.fromUid = UserAccount.getInstance().userUid;
                    record.dataType = "txt";
                    record.comment = this.inputField.getText().toString();
                    // Channel details come from the hosting activity, which must be a ShowChannel
                    // or this cast throws.
                    record.channelName = ((ShowChannel) this.getActivity()).currentChannel.getName();
                    record.channelId = ((ShowChannel) this.getActivity()).currentChannel.getId();
                    record.channelLogo = ((ShowChannel) this.getActivity()).currentChannel.getLogo();
                    record.channelUrl = ((ShowChannel) this.getActivity()).currentChannel.getStreamUrl();
                    if (inputField != null) {
                        ((InputMethodManager) inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(inputField.getWindowToken(), 0);
                    }

                    // Kind 2 takes CommentTask's default branches, which show the spinner and post
                    // the record.
                    new CommentTask(this, 2).execute(new ChatMessageRecord[]{record});
                }
                return;
            }
            ChannelUtils.showToast(this.requireContext(), this.requireContext().getString(R.string.too_long));
        }
    }

    /**
     * Posts a fixed comment_tuned text for the given channel, without the length or guest checks
     * of sendMessage; on success CommentTask still clears the input field.
     */
    public final void postChannel(ChannelItem channel) {

        ChatMessageRecord[] records = new ChatMessageRecord[1];
        ChatMessageRecord record = new ChatMessageRecord();
        record.fromNickname = UserAccount.getInstance().nickName;
        record.fromUid = UserAccount.getInstance().userUid;
        record.dataType = "txt";
        record.comment = this.getString(R.string.comment_tuned);
        record.channelName = channel.getName();
        record.channelId = channel.getId();
        record.channelLogo = channel.getLogo();
        record.channelUrl = channel.getStreamUrl();
        records[0] = record;
        new CommentTask(this, 2).execute(records);
    }

    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // A retained fragment survives configuration changes while onCreateView runs again for
        // each new view, which is why that method resets the list state.
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.comments_view, group, false);
        this.messageList = view.findViewById(R.id.list_fragment);
        this.emptyText = view.findViewById(R.id.empty_text);

        (this.sendButton = view.findViewById(R.id.send_button)).setOnClickListener(new SendClickListener(this, 0));

        (this.progressBar = view.findViewById(R.id.progress_panel)).setIndeterminateDrawable(ChannelUtils.spinnerDrawable);
        this.inputField = view.findViewById(R.id.input_field);

        view.findViewById(R.id.share_button).setOnClickListener(new SimpleClickListener(2));
        this.backButton = view.findViewById(R.id.back_button);
        // Users without a positive uid get no back button.
        if (UserAccount.getInstance().userUid <= 0L) {
            this.backButton.setVisibility(View.GONE);
        } else {
            this.backButton.setOnClickListener(new SendClickListener(this, 1));
        }

        // The retained instance keeps its old list, so it is emptied before a fresh adapter is
        // attached.
        this.lastCommentId = -1;
        messages.clear();
        Context context = this.requireContext();
        ChannelListener listAdapter = new ChannelListener(context, R.layout.comment_row, messages);
        listAdapter.layoutResId = R.layout.comment_row;
        listAdapter.host = this;
        listAdapter.items = messages;
        this.adapter = listAdapter;

        // the list shows the comment adapter through an endless wrapper
        EndlessListAdapter listWrapper = new EndlessListAdapter();
        listWrapper.innerAdapter = adapter;
        // Each notifyDataSetChanged on the inner adapter also reaches this observer, which is
        // built around the wrapper.
        adapter.registerDataSetObserver(new WrapperObserver(listWrapper, 0));
        listWrapper.loadingView = null;
        listWrapper.loadingFlag = new AtomicBoolean(true);
        listWrapper.useAsyncTask = true;
        listWrapper.setLoading(true);
        listWrapper.pendingItems = new ArrayList<>();
        listWrapper.owner = this;
        listWrapper.listener = adapter;
        listWrapper.useAsyncTask = true;
        this.messageList.setAdapter(listWrapper);
        return view;
    }

    @Override
    public final void onPause() {
        boolean enabled = ChannelUtils.enabled;
        super.onPause();
    }

    @Override
    public final void onResume() {
        boolean enabled = ChannelUtils.enabled;
        // starts the periodic refresh once
        if (!this.isRefreshing) {
            this.isRefreshing = true;
            // The first refresh runs straight away on the UI thread.
            this.refreshTask.run();
        }

        super.onResume();
    }
}
