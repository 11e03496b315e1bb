package playlist;

/** One entry of an M3U playlist: the channel's name, its logo URL and its stream URL. */
public final class ChannelInfo {
    /**
     * After parsing, name is never empty, because a missing name is replaced by the URL.
     */
    public String name;
    public String logo;
    public String url;
}
