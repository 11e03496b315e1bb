/*
 * Serves a RecyclerView in one of two modes fixed by kind: a grid of 90 avatar images for
 * ShowProfileEdit, or chat message rows for a ChatFragment. The untyped items and host fields hold
 * different objects in each mode, and every callback casts them to match the kind, so both must be
 * set to the right types before the RecyclerView asks for rows. Chat rows are recycled, so each
 * bind sets or resets every view it may have changed for an earlier message.
 */
package com.tv.watchat;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Kind 0 lists the 90 avatar choices, any other kind lists chat messages.
 */
public final class MessageAdapter extends Adapter<ViewHolder> {
   /**
    * Inflated for every holder in both modes; it must be set before the first onCreateViewHolder.
    */
   public int layoutId;
   /**
    * In kind 0 an Activity used as a Context for drawables, otherwise the ArrayList of ChatMessage
    * rows.
    */
   public Object items;
   /**
    * A ShowProfileEdit in kind 0, a ChatFragment otherwise; used for colours, strings and a
    * Context.
    */
   public Object host;
   public final int kind;

    public MessageAdapter(int kind) {
       super();
       this.kind = kind;
    }

    @Override
    public final int getItemCount() {
        switch (kind) {
           case 0:
              // The avatar grid always has 90 cells, independent of items.
              return 90;
           default:
              return ((ArrayList) items).size();
        }

    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {

        switch (kind) {
           case 0: {
              ItemViewHolder avatarHolder = (ItemViewHolder) holder;
              ActionClickListener listener = new ActionClickListener(0, this, holder);
              holder.itemView.setOnClickListener(listener);
              Drawable background = avatarHolder.textView.getBackground();
              ShowProfileEdit profile = (ShowProfileEdit) this.host;

              int color;
              try {
                 // If reading the picker throws, colour 0 is used instead.
                 color = profile.colorPicker.getColor();
              } catch (Exception e) {
                 e.printStackTrace();
                 color = 0;
              }

              // SRC_IN tints the label background with the picked colour, so every avatar cell
              // shows the current choice.
              background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
              // Position 0 maps to drawable "_1" and position 89 to "_90".
              String name = "_" + (position + 1);
              Context context = (Activity) this.items;
              Drawable drawable = context.getDrawable(ChannelUtils.getDrawableId(context, name));
              avatarHolder.iconView.setImageDrawable(drawable);
              return;
           }
           default: {

              // Reads the holder's adapter position rather than the position argument.
              int adapterPosition = holder.getAdapterPosition();
              ChatMessage message = (ChatMessage) ((ArrayList) this.items).get(adapterPosition);
              // A null entry leaves the recycled row showing whatever it held before.
              if (message != null) {
                 ChatMessageViewHolder messageHolder = (ChatMessageViewHolder) holder;
                 ActionClickListener listener = new ActionClickListener(2, this, holder);
                 messageHolder.itemView.setOnClickListener(listener);

                 String nickname = ChannelUtils.capitalize(message.fromNickname);
                 messageHolder.titleView.setText(nickname);
                 int avatarId = message.avatarId;
                 androidx.fragment.app.Fragment fragment = (ChatFragment) this.host;
                 ImageView avatarView = messageHolder.iconView;
                 // Only ids from 0 to 90 load an avatar image; others leave the view's previous
                 // image in place.
                 if (avatarId >= 0 && avatarId <= 90) {
                    avatarView.setImageDrawable(fragment.requireContext().getDrawable(ChannelUtils.getDrawableId(fragment.requireContext(), "_" + message.avatarId)));
                 }

                 messageHolder.subtitleView.getBackground().setColorFilter(message.avatarColor, PorterDuff.Mode.SRC_IN);
                 long date = message.date;
                 // "hh" is a 12-hour clock with no AM or PM marker, so 15:07 is shown as "03:07",
                 // in the device's default time zone.
                 DateFormat format = new SimpleDateFormat("hh:mm");
                 Calendar calendar = Calendar.getInstance();
                 calendar.setTimeInMillis(date);
                 String time = format.format(calendar.getTime());
                 messageHolder.countView.setText(time);
                 // A message with no text shows the video label in its place.
                 String text = message.comment.equals("") ? fragment.getString(R.string.video) : ChannelUtils.capitalize(message.comment);
                 TextView commentView = messageHolder.nameView;
                 commentView.setText(text);
                 avatarView.setOnClickListener(new ItemClickListener(this, message, 0));
                 // 15 combines Linkify's web, email, phone and map flags, the same as Linkify.ALL.
                 Linkify.addLinks(commentView, 15);
                 commentView.setMovementMethod(LinkMovementMethod.getInstance());

                 LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageHolder.detailPanel.getLayoutParams();
                 long fromUid = message.fromUid;
                 long userUid = UserAccount.getInstance().userUid;
                 ImageView actionView = messageHolder.favoriteIcon;
                 // other users' messages sit on the left without the action button, unless the user is "WatChat"
                 if (fromUid != userUid && !UserAccount.getInstance().nickName.equals("WatChat")) {
                    // Gravity 3 is Gravity.LEFT; the action button is hidden so no listener is
                    // attached for others' messages.
                    layoutParams.gravity = 3;
                    actionView.setVisibility(View.GONE);
                    actionView.invalidate();
                 } else {
                    // Gravity 5 is Gravity.RIGHT, used for the user's own messages or when the
                    // nickname is "WatChat".
                    layoutParams.gravity = 5;
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setOnClickListener(new ItemClickListener(this, message, 1));
                    actionView.invalidate();
                 }

                 int type = message.type;
                 View sharePanel = messageHolder.infoLayout;
                 ImageView imageView = messageHolder.badgeView;
                 TextView shareView = messageHolder.detailView;
                 TextView linkView = messageHolder.timeView;
                 // Type 1 messages carry an optional image, link button and share button, each
                 // shown only when its string is not empty.
                 if (type == 1) {
                    sharePanel.setVisibility(View.VISIBLE);
                    if (!message.imageUrl.equals("")) {
                       imageView.setVisibility(View.VISIBLE);
                       ChannelUtils.loadImage(message.imageUrl, imageView);
                    } else {
                       imageView.setVisibility(View.GONE);
                       imageView.setImageDrawable(null);
                    }

                    if (!message.link.equals("")) {
                       linkView.setVisibility(View.VISIBLE);
                       linkView.setOnClickListener(new ItemClickListener(this, message, 2));
                       // Server-given button text wins; an empty string falls back to the default
                       // label.
                       if (!message.linkButtonText.equals("")) {
                          linkView.setText(message.linkButtonText);
                       } else {
                          linkView.setText(fragment.getString(R.string.action_watch));
                       }
                    } else {
                       linkView.setVisibility(View.GONE);
                       linkView.setOnClickListener(null);
                    }

                    if (!message.shareUrl.equals("")) {
                       shareView.setVisibility(View.VISIBLE);
                       shareView.setOnClickListener(new ItemClickListener(this, message, 3));
                       if (!message.shareButtonText.equals("")) {
                          shareView.setText(message.shareButtonText);
                       } else {
                          shareView.setText(fragment.getString(R.string.action_share));
                       }
                    } else {
                       shareView.setVisibility(View.GONE);
                       shareView.setOnClickListener(null);
                    }
                 } else {
                    // Other types hide the whole panel and reset listeners, image and labels, so a
                    // recycled row cannot keep a previous message's buttons.
                    sharePanel.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    linkView.setVisibility(View.GONE);
                    shareView.setVisibility(View.GONE);
                    imageView.invalidate();
                    imageView.setImageDrawable(null);
                    linkView.setOnClickListener(null);
                    shareView.setOnClickListener(null);
                    shareView.setText(fragment.getString(R.string.action_share));
                    linkView.setText(fragment.getString(R.string.action_watch));
                 }

                 // An unknown country code clears the flag image instead of leaving a recycled
                 // one.
                 CountryItem country = ChannelUtils.listCategories.findCountry(message.countryCode);
                 ImageView flagView = messageHolder.thumbView;
                 if (country != null) {
                    flagView.setImageDrawable(country.loadFlag(fragment.requireContext()));
                 } else {
                    flagView.invalidate();
                    flagView.setImageDrawable(null);
                 }
              }
              return;
           }
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {

        switch (kind) {
           case 0: {
              // Both modes inflate the same layoutId; they differ only in which view ids they look
              // up.
              View view = LayoutInflater.from(group.getContext()).inflate(this.layoutId, group, false);
              ItemViewHolder avatarHolder = new ItemViewHolder(view);
              avatarHolder.iconView = view.findViewById(R.id.like);
              avatarHolder.textView = view.findViewById(R.id.label);
              return avatarHolder;
           }
           default: {
              View view = LayoutInflater.from(group.getContext()).inflate(this.layoutId, group, false);
              ChatMessageViewHolder messageHolder = new ChatMessageViewHolder(view);
              messageHolder.titleView = view.findViewById(R.id.channel_name);
              messageHolder.subtitleView = view.findViewById(R.id.channel_number);
              messageHolder.iconView = view.findViewById(R.id.comment_avatar);
              messageHolder.nameView = view.findViewById(R.id.comment_text);
              messageHolder.countView = view.findViewById(R.id.country_name);
              messageHolder.detailPanel = view.findViewById(R.id.comment_tag);
              messageHolder.thumbView = view.findViewById(R.id.channel_icon);
              messageHolder.favoriteIcon = view.findViewById(R.id.comment_like);
              messageHolder.infoLayout = view.findViewById(R.id.chat_share);
              messageHolder.badgeView = view.findViewById(R.id.item_badge);
              messageHolder.timeView = view.findViewById(R.id.item_link);
              messageHolder.detailView = view.findViewById(R.id.item_favorite);
              return messageHolder;
           }
        }
   }
}
