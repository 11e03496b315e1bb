/*
 * Describes a favourite channel by record id, channel id, name, stream URL and logo. It can be
 * built from server JSON, from a ChannelItem, or from just a URL or just a channel id. It is
 * Serializable with a fixed serialVersionUID, so Java serialization does not derive the version
 * identifier from the class shape.
 */
package com.tv.watchat;

import java.io.Serializable;

import org.json.JSONObject;

public final class FavoriteItem implements Serializable {
    // id из JSON
    private int id = -1;

    private String name = "";

    private long channelId = -1L;
    private String url = "";
    private String title = "";
    private String logo = "";
    private int visibility = -1;

    public static FavoriteItem fromJson(JSONObject json) {
        int id = json.optInt("id", -1);
        String channelName = json.optString("channel_name", "");
        long channelId = json.optLong("channel_id", -1);
        String channelUrl = json.optString("channel_url", "");
        String channelLogo = json.optString("channel_logo", "");

        // When the server sends no logo or an empty one, the app's default icon URL is used. Other
        // absent keys keep -1 or an empty string.
        if (channelLogo.equals("")) {
            channelLogo = AppConfig.iconUrl;
        }

        return new FavoriteItem(id, channelId, channelName, channelUrl, channelLogo);
    }

    // конструктор с id из JSON
    public FavoriteItem(int dbId, long channelId, String name, String url, String logo) {
        this.id = dbId;
        this.channelId = channelId;
        this.name = name;
        this.url = url;
        this.logo = logo;
    }
    
    /**
     * Every field other than the URL keeps its initial default: -1 for ids and empty strings for
     * text.
     */
    public FavoriteItem(final String url) {
        super();
        this.url = url;
    }

    /**
     * Only the channel id is set here. The record id stays -1 and the text fields stay empty.
     */
    public FavoriteItem(final long id) {
        super();
        this.channelId = id;
    }

    /**
     * Copies the channel's id, stream URL, logo and name. The favourite's own record id stays -1.
     */
    public FavoriteItem(final ChannelItem channel) {
        super();
        this.channelId = channel.getId();
        this.url = channel.getStreamUrl();
        this.logo = channel.getLogo();
        this.name = channel.getName();
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getLogo() {
        return this.logo;
    }

    public final long getChannelId() {
        return this.channelId;
    }

    public final void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public final int getVisibility() {
        return this.visibility;
    }

    private static final long serialVersionUID = 13L;

    /**
     * The record id and visibility are left out of the output.
     */
    @Override
    public String toString() {
        return "ItemFavorite{" +
                "name='" + this.name + '\'' +
                ", channelId=" + this.channelId +
                ", streamUrl='" + this.url + '\'' +
                ", logo='" + this.logo + '\'' +
                '}';
    }
}
