/*
 * Adapter that turns chat comment records into list rows. Counts and items come from the public
 * items field rather than the list given to the ArrayAdapter constructor, so items, layoutResId
 * and host must be set before the list asks for rows. getView inflates a row once, caches its
 * child views in a RowViews holder stored as the view tag, and on reuse rebinds every field from
 * the current ChatMessageRecord. Taps go to CommentClickListener objects built from the adapter,
 * the record and a separate int code for each control.
 */
package com.tv.watchat;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;


import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class ChannelListener
        extends ArrayAdapter {
    public int                 layoutResId;
    public ArrayList items;
    public CommentsScreen host;

    public ChannelListener(Context context, int layoutResourceId, List list) {
        super(context, layoutResourceId, list);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RowViews rowViews;
        View rowView;
        final ChatMessageRecord chatMessageRecord = (ChatMessageRecord) this.items.get(position);
        if (convertView == null) {
            // Inflated without a parent, so layout params on the layout's root element are not
            // applied.
            rowView = ((LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.layoutResId, null);
            rowViews = new RowViews();
            rowViews.titleView = rowView.findViewById(R.id.text2);
            rowViews.nameView = rowView.findViewById(R.id.text1);
            rowViews.numberView = rowView.findViewById(R.id.badge);
            rowViews.playView = rowView.findViewById(R.id.playButton);
            rowViews.subtitleView = rowView.findViewById(R.id.text3);
            rowViews.iconView = rowView.findViewById(R.id.icon);
            rowViews.timeView = rowView.findViewById(R.id.time);
            rowViews.countView = rowView.findViewById(R.id.stars);
            rowViews.flagView = rowView.findViewById(R.id.line_a);
            rowViews.badgeView = rowView.findViewById(R.id.remove_menu);
            rowViews.moreView = rowView.findViewById(R.id.comment_menu);
            rowViews.favoriteView = rowView.findViewById(R.id.favorite_menu);
            rowViews.panel = rowView.findViewById(R.id.embed_panel);
            rowViews.thumbView = rowView.findViewById(R.id.embed_channel);
            rowViews.statusView = rowView.findViewById(R.id.watch);
            rowViews.detailView = rowView.findViewById(R.id.details);
            rowView.setTag(rowViews);
        } else {
            // A recycled row may still have an image load pending for its previous record;
            // cancelling it keeps that image from landing in the reused icon.
            Picasso.get().cancelRequest((rowViews = (RowViews)convertView.getTag()).iconView);
            rowView = convertView;
        }
        // The comment menu is shown for the comment's author, or for the account whose nickname
        // equals the fixed moderator string, and hidden for everyone else.
        if (chatMessageRecord.fromUid == UserAccount.getInstance().userUid ||  UserAccount.getInstance().nickName.equals("Sample---Moderator")) {
            rowViews.moreView.setVisibility(View.VISIBLE);
            rowViews.moreView.setOnClickListener(new CommentClickListener(this, chatMessageRecord, 0));
            rowViews.moreView.invalidate();
        } else {
            rowViews.moreView.setVisibility(View.GONE);
            rowViews.moreView.invalidate();
        }
        final int avatarId = chatMessageRecord.avatarId;
        // Avatars 0 to 90 map to drawables named by an underscore plus the number, so 7 looks up
        // "_7"; outside that range the image is left as it is.
        if (avatarId >= 0 && avatarId <= 90) {
            rowViews.playView.setImageDrawable(host.requireContext().getDrawable(ChannelUtils.getDrawableId(host.requireContext(), String.valueOf('_') + String.valueOf(chatMessageRecord.avatarId))));
        }
        // SRC_IN tints the badge background with avatarColor while keeping the drawable's shape.
        rowViews.numberView.getBackground().setColorFilter(chatMessageRecord.avatarColor, PorterDuff.Mode.SRC_IN);
        // An empty logo URL shows the shared iconOff drawable instead of loading an image.
        if (!chatMessageRecord.channelLogo.equals("")) {
            host.getClass();
            boolean debug = ChannelUtils.enabled;
            ChannelUtils.loadImage(chatMessageRecord.channelLogo, rowViews.iconView);
        } else {
            rowViews.iconView.setImageDrawable(ChannelUtils.iconOff);
        }
        rowViews.playView.setOnClickListener(new CommentClickListener(this, chatMessageRecord, 1));
        rowViews.iconView.setOnClickListener(new CommentClickListener(this, chatMessageRecord, 2));
        // Type 1 records carry an embed panel; each optional part shows only when its string is
        // non-empty, and a hidden part also loses its listener, so a recycled row keeps nothing
        // from its last record.
        if (chatMessageRecord.type == 1) {
            rowViews.panel.setVisibility(View.VISIBLE);
            if (!chatMessageRecord.imageUrl.equals("")) {
                rowViews.thumbView.setVisibility(View.VISIBLE);
                ChannelUtils.loadImage(chatMessageRecord.imageUrl, rowViews.thumbView);
            } else {
                rowViews.thumbView.setVisibility(View.GONE);
                rowViews.thumbView.setImageDrawable(null);
            }
            if (!chatMessageRecord.link.equals("")) {
                rowViews.statusView.setVisibility(View.VISIBLE);
                rowViews.statusView.setOnClickListener(new CommentClickListener(this, chatMessageRecord, 3));
                // An empty custom label falls back to the default string resource.
                if (!chatMessageRecord.linkButtonText.equals("")) {
                    rowViews.statusView.setText(chatMessageRecord.linkButtonText);
                } else {
                    rowViews.statusView.setText(host.getString(R.string.comment_link_button));
                }
            } else {
                rowViews.statusView.setVisibility(View.GONE);
                rowViews.statusView.setOnClickListener(null);
            }
            if (!chatMessageRecord.shareUrl.equals("")) {
                rowViews.detailView.setVisibility(View.VISIBLE);
                rowViews.detailView.setOnClickListener(new CommentClickListener(this, chatMessageRecord, 4));
                if (!chatMessageRecord.shareButtonText.equals("")) {
                    rowViews.detailView.setText(chatMessageRecord.shareButtonText);
                } else {
                    rowViews.detailView.setText(host.getString(R.string.comment_share_button));
                }
            } else {
                rowViews.detailView.setVisibility(View.GONE);
                rowViews.detailView.setOnClickListener(null);
            }
        } else {
            // Other types hide the whole panel and reset image, listeners and labels to defaults,
            // so the row starts clean if it is later reused for a type 1 record.
            rowViews.panel.setVisibility(View.GONE);
            rowViews.thumbView.setVisibility(View.GONE);
            rowViews.statusView.setVisibility(View.GONE);
            rowViews.detailView.setVisibility(View.GONE);
            rowViews.thumbView.invalidate();
            rowViews.thumbView.setImageDrawable(null);
            rowViews.statusView.setOnClickListener(null);
            rowViews.detailView.setOnClickListener(null);
            rowViews.detailView.setText(host.getString(R.string.comment_share_button));
            rowViews.statusView.setText(host.getString(R.string.comment_link_button));
        }
        rowViews.flagView.setOnClickListener(new CommentClickListener(this, chatMessageRecord, 5));
        rowViews.badgeView.setOnClickListener(new CommentClickListener(this, chatMessageRecord, 6));
        String nickname = ChannelUtils.capitalize(chatMessageRecord.fromNickname);
        // A nickname that is empty after capitalizing is replaced by the app name.
        if (nickname.equals("")) {
            nickname = this.getContext().getString(R.string.AppName);
        }
        rowViews.titleView.setText(nickname);
        TextView subtitleView = rowViews.subtitleView;
        long date = chatMessageRecord.date;
        // The record's date is epoch milliseconds, shown as a two-digit day, the abbreviated
        // standalone month name and a four-digit year in the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd LLL yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        subtitleView.setText(simpleDateFormat.format(calendar.getTime()));
        // timeView gets the thumbs-up count and countView the thumbs-down count; concatenating
        // with "" turns each number into text.
        rowViews.timeView.setText("" + chatMessageRecord.thumbsUp);
        rowViews.countView.setText("" + chatMessageRecord.thumbsDown);
        rowViews.nameView.setText(chatMessageRecord.comment);
        // 15 is Linkify.ALL (web URLs, emails, phone numbers and map addresses);
        // LinkMovementMethod makes the resulting links respond to taps.
        Linkify.addLinks(rowViews.nameView, 15);
        rowViews.nameView.setMovementMethod(LinkMovementMethod.getInstance());
        // The country flag goes into favoriteView; an unknown code clears it, so the previous
        // row's flag does not linger.
        final CountryItem country = ChannelUtils.listCategories.findCountry(chatMessageRecord.countryCode);
        if (country != null) {
            final Drawable drawable = country.loadFlag(host.requireContext());
            rowViews.favoriteView.setImageDrawable(drawable);
        } else {
            rowViews.favoriteView.invalidate();
            rowViews.favoriteView.setImageDrawable(null);
        }
        return rowView;
    }
}
