/*
 * A message model read from JSON with stricter rules than ChatMessage. Most keys are required, and
 * only the data type, channel URL, type, image, link, share, button text and target-country keys
 * have defaults. The constructor gives every field a placeholder, so a directly created record has
 * no null fields.
 */
package com.tv.watchat;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatMessageRecord {

    public int id;
    public String dataType;
    public long fromUid;
    public String fromNickname;
    public long channelId;
    public String channelName;
    public String channelLogo;
    public String channelUrl;
    public String comment;
    public String countryCode;
    public int avatarId;
    public int avatarColor;
    public long date;
    public int thumbsUp;
    public int thumbsDown;
    public String imageUrl;
    public String link;
    public String linkButtonText;
    public String shareUrl;
    public String shareButtonText;
    public int type;
    public String toCountryCode;

    public ChatMessageRecord() {
        id = -1;
        dataType = "txt";
        fromUid = -1;
        fromNickname = "";
        channelId = -1;
        channelName = "";
        channelLogo = "";
        channelUrl = "";
        comment = "";
        countryCode = "";
        avatarId = 0;
        avatarColor = 0;
        date = -1;
        thumbsUp = 0;
        thumbsDown = 0;
        imageUrl = "";
        link = "";
        linkButtonText = "";
        shareUrl = "";
        shareButtonText = "";
        type = 0;
        toCountryCode = "";
    }

    /**
     * getInt, getLong and getString throw JSONException when a key is absent or cannot be
     * converted. A record missing any of id, parent_id, from_uid, from_nickname, avatar_color,
     * avatar_id, to_uid, channel_id, channel_name, channel_logo, comment, date, created,
     * published, thumbs_up, thumbs_down or country_code therefore fails as a whole.
     */
    public static ChatMessageRecord fromJson(final JSONObject json) throws JSONException {
        final int id = json.getInt("id");
        final int parentId = json.getInt("parent_id");
        final long fromUid = json.getLong("from_uid");
        final String fromNickname = json.getString("from_nickname");
        final String dataType = json.optString("data_type", "txt");
        final int avatarColor = json.getInt("avatar_color");
        final int avatarId = json.getInt("avatar_id");
        final long toUid = json.getLong("to_uid");
        final long channelId = json.getLong("channel_id");
        final String channelName = json.getString("channel_name");
        final String channelLogo = json.getString("channel_logo");
        final String channelUrl = json.optString("channel_url", "");
        final String comment = json.getString("comment");
        final long date = json.getLong("date");
        final String created = json.getString("created");
        final int published = json.getInt("published");
        final int thumbsUp = json.getInt("thumbs_up");
        final int thumbsDown = json.getInt("thumbs_down");
        final String countryCode = json.getString("country_code");
        final int type = json.optInt("type", 0);
        final String imageUrl = json.optString("image_url", "");
        final String imageLink = json.optString("image_link", "");
        final String link = json.optString("link", "");
        final String shareUrl = json.optString("share", "");
        final String linkButtonText = json.optString("link_button_text", "");
        final String shareButtonText = json.optString("share_button_text", "");
        final String toCountryCode = json.optString("to_country_code", "");

        // The record is built only after every read has succeeded, so a failure leaves nothing
        // partly filled.
        final ChatMessageRecord record = new ChatMessageRecord();
        record.id = id;
        record.fromUid = fromUid;
        record.fromNickname = fromNickname;
        record.avatarId = avatarId;
        record.avatarColor = avatarColor;
        record.channelId = channelId;
        record.channelName = channelName;
        record.channelLogo = channelLogo;
        record.comment = comment;
        record.date = date;
        record.thumbsUp = thumbsUp;
        record.thumbsDown = thumbsDown;
        record.countryCode = countryCode;
        record.type = type;
        record.imageUrl = imageUrl;
        record.link = link;
        record.shareUrl = shareUrl;
        record.linkButtonText = linkButtonText;
        record.shareButtonText = shareButtonText;
        record.dataType = dataType;
        record.channelUrl = channelUrl;
        record.toCountryCode = toCountryCode;
        return record;
    }
}
