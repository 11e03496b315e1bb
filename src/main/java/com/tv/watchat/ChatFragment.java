/*
 * Shows a channel's chat, with a message list, an input field, a send button and a spinner that
 * replaces the button while a send runs. The adapter made in onCreateView wraps the shared
 * messages list, which ChatMessageTask fills and trims. onResume starts the refresh by running
 * refreshTask directly, and onDestroy removes its pending callbacks. isRefreshing keeps onResume
 * from starting the refresh a second time. The instance is retained across configuration changes,
 * so the list and the flag outlive a rebuilt view.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ChatFragment extends androidx.fragment.app.Fragment {
    public MessageAdapter adapter;
    public ImageView closeButton;
    public AppCompatEditText inputField;
    public RecyclerView messageList;
    public TextView hintText;
    /**
     * Set when onResume starts the refresh and cleared in onDestroy. Because onPause leaves it
     * set, only the first resume after creation runs the task.
     */
    public boolean isRefreshing = false;
    /**
     * Owned here and handed to the adapter as its items, so messages the polling task appends
     * appear after notifyDataSetChanged.
     */
    public final ArrayList messages = new ArrayList();
    public ProgressBar progressBar;
    public final Handler refreshHandler = new Handler();
    public final ChannelRefreshTask refreshTask = new ChannelRefreshTask(this, 0);
    public ImageView sendButton;
    public long startTime = System.currentTimeMillis();
    public static long lastRefreshMillis;

    @Override
    public final void onDestroy() {
        boolean enabled = ChannelUtils.enabled;
        this.isRefreshing = false;
        this.refreshHandler.removeCallbacks(this.refreshTask);
        super.onDestroy();
    }

    public final void sendMessage() {
        // Whitespace-only input is dropped silently. The 500 limit counts the trimmed text, so
        // surrounding spaces do not count against it, while the comment that is sent keeps the
        // untrimmed text.
        if (!this.inputField.getText().toString().trim().equals("")) {
            if (this.inputField.getText().toString().trim().length() > 500) {
                ChannelUtils.showToast(requireContext(), requireContext().getString(R.string.message_too_long));
                return;
            } else if (UserAccount.getInstance().isGuest()) {
                ShowChannel showChannel = (ShowChannel) getActivity();
                showChannel.startActivityForResult(new Intent(showChannel, ShowProfileEdit.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 902);
                return;
            } else {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.fromNickname = UserAccount.getInstance().nickName;
                chatMessage.fromUid = UserAccount.getInstance().userUid;
                chatMessage.comment = this.inputField.getText().toString();
                chatMessage.dataType = "txt";
                // The host activity must be a ShowChannel with a current channel, because each
                // message carries that channel's name, id, logo and stream URL.
                chatMessage.channelName = ((ShowChannel) getActivity()).currentChannel.getName();
                chatMessage.channelId = ((ShowChannel) getActivity()).currentChannel.getId();
                chatMessage.channelLogo = ((ShowChannel) getActivity()).currentChannel.getLogo();
                chatMessage.channelUrl = ((ShowChannel) getActivity()).currentChannel.getStreamUrl();
                chatMessage.toString();
                boolean enabled = ChannelUtils.enabled;
                // The keyboard is hidden before the send task starts. The task's pre-execute step
                // then swaps the send button for the spinner.
                if (inputField != null) {
                    ((InputMethodManager) inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputField.getWindowToken(), 0);
                }
                // Kind 2 of ChatMessageTask posts the message and clears the field only when the
                // server answers ok.
                new ChatMessageTask(this, 2).execute(new ChatMessage[]{chatMessage});
            }
        }
    }

    /**
     * Shares a channel as a message with an empty comment, and skips the length and guest checks
     * that sendMessage() applies.
     */
    public final void postChannel(ChannelItem channelItem) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.fromNickname = UserAccount.getInstance().nickName;
        chatMessage.fromUid = UserAccount.getInstance().userUid;
        chatMessage.comment = "";
        chatMessage.dataType = "txt";
        chatMessage.channelName = channelItem.getName();
        chatMessage.channelId = channelItem.getId();
        chatMessage.channelLogo = channelItem.getLogo();
        chatMessage.channelUrl = channelItem.getStreamUrl();
        ChatMessage[] toSend = {chatMessage};
        chatMessage.toString();
        boolean enabled = ChannelUtils.enabled;
        // Uses the same send task, so the button and spinner swap happens here too, and an ok
        // reply clears whatever is in the input field.
        new ChatMessageTask(this, 2).execute(toSend);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps messages and the refresh state across activity recreation.
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_chat, viewGroup, false);
        this.hintText = root.findViewById(R.id.chat_hint);
        RecyclerView recyclerView = root.findViewById(R.id.chat_list);
        this.messageList = recyclerView;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        C1.ChatScrollListener listener = new C1.ChatScrollListener(this, 1);
        messageList.addOnScrollListener(listener);
        ImageView sendIcon = root.findViewById(R.id.chat_send_button);
        this.sendButton = sendIcon;
        sendIcon.setOnClickListener(new ProfileNavClickListener(this, 0));
        ProgressBar spinner = root.findViewById(R.id.chat_progress);
        this.progressBar = spinner;
        spinner.setIndeterminateDrawable(ChannelUtils.spinnerDrawable);
        AppCompatEditText input = root.findViewById(R.id.chat_input);
        this.inputField = input;
        input.setOnEditorActionListener(new NoOpEditorActionListener());
        this.inputField.setOnFocusChangeListener(new NoOpFocusListener());
        this.inputField.setOnClickListener(new SimpleClickListener(0));
        ImageView extraButton = root.findViewById(R.id.chat_extra_button);
        extraButton.setOnClickListener(new SimpleClickListener(1));
        this.closeButton = root.findViewById(R.id.profile_layout);
        // Only a positive user id shows the profile button; a uid of zero or less hides it.
        if (UserAccount.getInstance().userUid > 0) {
            this.closeButton.setOnClickListener(new ProfileNavClickListener(this, 1));
        } else {
            this.closeButton.setVisibility(View.GONE);
        }
        // The list is emptied before a fresh adapter wraps it, so a rebuilt view starts empty and
        // polling refills it.
        this.messages.clear();
        MessageAdapter messageAdapter = new MessageAdapter(1);
        messageAdapter.layoutId = R.layout.chat_message_row;
        messageAdapter.host = this;
        messageAdapter.items = this.messages;
        this.adapter = messageAdapter;
        this.messageList.setAdapter(messageAdapter);
        return root;
    }

    @Override
    public final void onPause() {
        boolean enabled = ChannelUtils.enabled;
        super.onPause();
    }

    @Override
    public final void onResume() {
        boolean enabled = ChannelUtils.enabled;
        // The flag is set before the run, so a run that leads back into onResume cannot start the
        // task again.
        if (!this.isRefreshing) {
            this.isRefreshing = true;
            this.refreshTask.run();
        }
        super.onResume();
    }
}
