/*
 * Holds one chat message and builds it from a server JSON object. fromJson requires "id" and
 * "date" and throws JSONException when either is absent or not numeric. Every other key falls back
 * to a default. Parsing can also change shared state: when no category is selected in
 * ChannelUtils.listCategories, it selects the US country, because the default country code is read
 * from the selection.
 */
package com.tv.watchat;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatMessage {

    /**
     * These initial values match the fallbacks fromJson uses for absent keys, except fromNickname
     * and countryCode, whose fallbacks come from AppConfig and from the selected country.
     */
    public int id = -1;
    public int parentId = -1;
    public long fromUid = -1;
    public String fromNickname = "";
    public int avatarId = 0;
    public int avatarColor = 0;
    public long toUid = -1;
    public long channelId = -1;
    public String dataType = "txt";
    public String channelName = "";
    public String channelLogo = "";
    public String channelUrl = "";
    public String comment = "";
    public long date = -1;
    public int thumbsUp = 0;
    public int thumbsDown = 0;
    public String countryCode = "";
    public String imageUrl = "";
    public String link = "";
    public String linkButtonText = "";
    public String shareButtonText = "";
    public String shareUrl = "";
    public int type = 0;
    public String toCountryCode = "";


    public static ChatMessage fromJson(final JSONObject json) throws JSONException {

        final int id = json.getInt("id");
        final int parentId = json.optInt("parent_id", -1);
        final int avatarColor = json.optInt("avatar_color", 0);
        final int avatarId = json.optInt("avatar_id", 0);
        final String dataType = json.optString("data_type", "txt");
        final long fromUid = json.optLong("from_uid", -1);
        // An absent nickname becomes AppConfig.serverToken, not an empty string.
        final String fromNickname = json.optString("from_nickname", AppConfig.serverToken);
        final long toUid = json.optLong("to_uid", -1);
        final long channelId = json.optLong("channel_id", -1);
        final String channelName = json.optString("channel_name", "");
        final String channelLogo = json.optString("channel_logo", "");
        final String channelUrl = json.optString("channel_url", "");
        final String comment = json.optString("comment", "");
        final long date = json.getLong("date");
        final int thumbsUp = json.optInt("thumbs_up", 0);
        final int thumbsDown = json.optInt("thumbs_down", 0);
        // The default country code needs a selected entry, so parsing a message can set the
        // app-wide selection to the US country as a side effect. The next line casts the selection
        // to CountryItem.
        if (ChannelUtils.listCategories.selected == null) {
            ChannelUtils.listCategories.selected = ChannelUtils.listCategories.findCountry("US");
        }
        final String countryCode = json.optString("country_code", ((CountryItem) ChannelUtils.listCategories.selected).countryCode);
        final int type = json.optInt("type", 0);
        final String imageUrl = json.optString("image_url", "");
        final String imageLink = json.optString("image_link", "");
        final String link = json.optString("link", "");
        final String shareUrl = json.optString("share", "");
        final String linkButtonText = json.optString("link_button_text", "");
        final String shareButtonText = json.optString("share_button_text", "");
        final String toCountryCode = json.optString("to_country_code", "");

        // The object is created only after every read has succeeded, so a JSONException from
        // getInt or getLong never leaves a partly filled message.
        final ChatMessage item = new ChatMessage();
        item.id = id;
        item.parentId = parentId;
        item.fromUid = fromUid;
        item.fromNickname = fromNickname;
        item.avatarId = avatarId;
        item.avatarColor = avatarColor;
        item.toUid = toUid;
        item.channelId = channelId;
        item.channelName = channelName;
        item.channelLogo = channelLogo;
        item.comment = comment;
        item.date = date;
        item.thumbsUp = thumbsUp;
        item.thumbsDown = thumbsDown;
        item.countryCode = countryCode;
        item.type = type;
        item.imageUrl = imageUrl;
        item.link = link;
        item.shareUrl = shareUrl;
        item.linkButtonText = linkButtonText;
        item.shareButtonText = shareButtonText;
        item.dataType = dataType;
        item.channelUrl = channelUrl;
        item.toCountryCode = toCountryCode;
        return item;
    }

    /**
     * Reports only the id, sender, channel, text, date and vote fields. The media, link, share and
     * country fields are left out.
     */
    @Override
    public String toString() {
        return "ItemChatMessage{" +
                "id=" + id +
                ", parentId=" + parentId +
                ", fromUid=" + fromUid +
                ", fromNickname='" + fromNickname + '\'' +
                ", toUid=" + toUid +
                ", channelId=" + channelId +
                ", channelName='" + channelName + '\'' +
                ", channelLogo='" + channelLogo + '\'' +
                ", comment='" + comment + '\'' +
                ", date=" + date +
                ", thumbsUp=" + thumbsUp +
                ", thumbsDown=" + thumbsDown +
                '}';
    }
}
