package network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import parser.ParsedPlaylist;
import playlist.ChannelInfo;

/**
 * Hands out the one OkHttpClient that every request of the app shares, so connections and
 * threads are pooled, and reads M3U playlists.
 */
public final class HttpSender {

    /**
     * Built on first use and then kept. Access goes through the synchronized getter.
     */
    private static OkHttpClient client;

    private HttpSender() {
    }

    /**
     * synchronized, so two first callers cannot build two separate clients.
     */
    public static synchronized OkHttpClient getClient(Context context) {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Reads a whole M3U playlist from a stream (UTF-8) and closes it. */
    public static ParsedPlaylist readPlaylist(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            // read blocks until at least one byte arrives or the stream ends, so the loop stops at
            // -1.
            for (int n; (n = input.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            // The stream is closed even when a read throws, and the IOException still reaches the
            // caller.
            input.close();
        }
        ParsedPlaylist playlist = new ParsedPlaylist();
        // Decoding only after the whole body is read keeps a UTF-8 character intact when it is
        // split across two 8192-byte reads.
        parsePlaylist(playlist, new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        return playlist;
    }

    private static final Pattern LOGO = Pattern.compile("tvg-logo=\"([^\"]*)\"");

    /**
     * Adds the entries of M3U text: each "#EXTINF:-1 attributes,name" line (with an optional tvg-logo
     * attribute) names the next URL line; a URL line with no #EXTINF before it is named by itself.
     */
    public static void parsePlaylist(ParsedPlaylist playlist, String text) {
        ChannelInfo pending = null;
        // Splits on LF or CRLF. The trim also drops surrounding spaces.
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            if (line.startsWith("#EXTINF")) {
                pending = new ChannelInfo();
                // the name follows the first comma outside quotes (values and names may hold commas)
                int comma = -1;
                // Quotes are counted. In '#EXTINF:-1 tvg-name="A,B",News, Live' the comma inside
                // "A,B" falls at an odd quote count, so the name becomes "News, Live".
                for (int i = 0, quotes = 0; i < line.length() && comma < 0; i++) {
                    if (line.charAt(i) == '"') {
                        quotes++;
                    } else if (line.charAt(i) == ',' && quotes % 2 == 0) {
                        comma = i;
                    }
                }
                // With no comma outside quotes the name is empty, and the URL line then fills it
                // in.
                pending.name = comma >= 0 ? line.substring(comma + 1).trim() : "";
                Matcher logo = LOGO.matcher(line);
                // A missing tvg-logo gives "", never null.
                pending.logo = logo.find() ? logo.group(1) : "";
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                // A URL with no #EXTINF before it gets a fresh entry, whose logo stays null.
                ChannelInfo entry = pending != null ? pending : new ChannelInfo();
                if (entry.name == null || entry.name.isEmpty()) {
                    entry.name = line;
                }
                entry.url = line;
                playlist.entries.add(entry);
                // Cleared so the next URL line does not reuse this #EXTINF. An #EXTINF with no URL
                // after it is replaced by the next one. Other # lines are skipped.
                pending = null;
            }
        }
    }
}
