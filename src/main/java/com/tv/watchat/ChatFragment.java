package com.tv.watchat;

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

/**
 * Chat panel. The messages list is shared by reference with the adapter and is trimmed by
 * ChatMessageTask.
 */
public class ChatFragment extends androidx.fragment.app.Fragment {
    public MessageAdapter adapter;
    public ImageView closeButton;
    public AppCompatEditText inputField;
    public RecyclerView messageList;
    public TextView hintText;
    public boolean isRefreshing = false;
    public final ArrayList messages = new ArrayList();
    public ProgressBar progressBar;
    public final Handler refreshHandler = new Handler();
    public final ChannelRefreshTask refreshTask = new ChannelRefreshTask(this, 0);
    public ImageView sendButton;
    public long startTime = System.currentTimeMillis();
    /**
     * Static, so the value is shared across every fragment instance.
     */
    public static long lastRefreshMillis;

    @Override
    public final void onDestroy() {
        boolean z = ChannelUtils.enabled;
        this.isRefreshing = false;
        this.refreshHandler.removeCallbacks(this.refreshTask);
        super.onDestroy();
    }

    /**
     * Sends the typed text. Blank input is ignored, text longer than 500 trimmed chars shows a
     * toast, and guests are sent to profile editing (request 902) instead.
     */
    public final void sendMessage() {
        if (!this.inputField.getText().toString().trim().equals("")) {
            if (this.inputField.getText().toString().trim().length() > 500) {
                ChannelUtils.showToast(requireContext(), requireContext().getString(R.string.message_too_long));
                return;
            } else if (UserAccount.getInstance().isGuest()) {
                ShowChannel showChannel = (ShowChannel) getActivity();
                showChannel.startActivityForResult(new Intent(showChannel, ShowProfileEdit.class).setFlags(67108864), 902);
                return;
            } else {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.fromNickname = UserAccount.getInstance().nickName;
                chatMessage.fromUid = UserAccount.getInstance().userUid;
                // The untrimmed text is sent, even though the length check used the trimmed text.
                chatMessage.comment = this.inputField.getText().toString();
                chatMessage.dataType = "txt";
                chatMessage.channelName = ((ShowChannel) getActivity()).currentChannel.getName();
                chatMessage.channelId = ((ShowChannel) getActivity()).currentChannel.getId();
                chatMessage.channelLogo = ((ShowChannel) getActivity()).currentChannel.getLogo();
                chatMessage.channelUrl = ((ShowChannel) getActivity()).currentChannel.getStreamUrl();
                chatMessage.toString();
                boolean z2 = ChannelUtils.enabled;
                View view = this.inputField;
                // The keyboard is hidden before the async send starts. The input is cleared only
                // when the server answers "ok".
                if (view != null) {
                    ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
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
        ChatMessage[] chatMessageArr = {chatMessage};
        chatMessage.toString();
        boolean z = ChannelUtils.enabled;
        new ChatMessageTask(this, 2).execute(chatMessageArr);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_chat, viewGroup, false);
        this.hintText = (TextView) inflate.findViewById(R.id.chat_hint);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.chat_list);
        this.messageList = recyclerView;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        RecyclerView recyclerView2 = this.messageList;
        C1.ChatScrollListener listener = new C1.ChatScrollListener(this, 1);
        recyclerView2.addOnScrollListener(listener);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.chat_send_button);
        this.sendButton = imageView;
        imageView.setOnClickListener(new ProfileNavClickListener(this, 0));
        ProgressBar progressBar2 = (ProgressBar) inflate.findViewById(R.id.chat_progress);
        this.progressBar = progressBar2;
        progressBar2.setIndeterminateDrawable(ChannelUtils.spinnerDrawable);
        AppCompatEditText emojiEditText = (AppCompatEditText) inflate.findViewById(R.id.chat_input);
        this.inputField = emojiEditText;
        emojiEditText.setOnEditorActionListener(new NoOpEditorActionListener());
        this.inputField.setOnFocusChangeListener(new NoOpFocusListener());
        this.inputField.setOnClickListener(new SimpleClickListener(0));
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.chat_extra_button);
        imageView2.setOnClickListener(new SimpleClickListener(1));
        this.closeButton = (ImageView) inflate.findViewById(R.id.profile_layout);
        // Only signed-in users (uid above 0) get the close action. Others have the button hidden.
        if (UserAccount.getInstance().userUid > 0) {
            this.closeButton.setOnClickListener(new ProfileNavClickListener(this, 1));
        } else {
            this.closeButton.setVisibility(8);
        }
        // Clearing before binding means a recreated view starts with an empty history, while the
        // list object stays the same one the adapter holds.
        this.messages.clear();
        MessageAdapter messageAdapter = new MessageAdapter(1);
        messageAdapter.layoutId = R.layout.chat_message_row;
        messageAdapter.host = this;
        messageAdapter.items = this.messages;
        this.adapter = messageAdapter;
        this.messageList.setAdapter(messageAdapter);
        return inflate;
    }

    @Override
    public final void onPause() {
        boolean z = ChannelUtils.enabled;
        super.onPause();
    }

    @Override
    public final void onResume() {
        boolean z = ChannelUtils.enabled;
        if (!this.isRefreshing) {
            this.isRefreshing = true;
            this.refreshTask.run();
        }
        super.onResume();
    }
}
