package parser;

import java.util.ArrayList;

import playlist.ChannelInfo;

/** The entries read from an M3U playlist, in file order. */
public final class ParsedPlaylist {
    /**
     * This stays empty when the text has no URL line.
     */
    public final ArrayList<ChannelInfo> entries = new ArrayList<>();
}
