/*
 * Plain JUnit tests, without Robolectric: one checks how HttpSender.parsePlaylist reads M3U text
 * into ParsedPlaylist entries, and the other runs ChannelGroup.loadRemote against a local
 * BackendServer whose empty answer must fail with "Empty list".
 */
package com.tv.watchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Map;

import org.junit.Test;

import backend.BackendServer;
import network.HttpSender;
import parser.ParsedPlaylist;
import playlist.ChannelInfo;

/** The M3U rules of HttpSender.parsePlaylist and ChannelGroup.loadRemote's refusal of an empty list. */
public class PlaylistTest {

    @Test
    public void extinfNamesAndLogosTheNextUrlAndBareUrlsNameThemselves() {
        ParsedPlaylist playlist = new ParsedPlaylist();
        // CRLF and LF lines both work; EXTVLCOPT and blank lines are skipped, and URLs are
        // trimmed. The name starts after the first comma outside quotes, so the logo keeps its
        // comma; a bare URL names itself with a null logo, and a trailing EXTINF with no URL adds
        // nothing.
        HttpSender.parsePlaylist(playlist, "#EXTM3U\r\n"
                + "#EXTINF:-1 tvg-logo=\"http://h/a,b.png\" group-title=\"News\",World News, Weather\r\n"
                + "#EXTVLCOPT:http-user-agent=x\n\n"
                + "  http://h/1.m3u8  \n"
                + "http://h/2.m3u8\n"
                + "#EXTINF:-1,Plain\nhttp://h/3.m3u8\n"
                + "#EXTINF:-1,Dangling\n");
        assertEquals(3, playlist.entries.size());
        ChannelInfo first = playlist.entries.get(0), bare = playlist.entries.get(1), plain = playlist.entries.get(2);
        assertEquals("World News, Weather", first.name);
        assertEquals("http://h/a,b.png", first.logo);
        assertEquals("http://h/1.m3u8", first.url);
        assertEquals("http://h/2.m3u8", bare.name);
        assertNull(bare.logo);
        assertEquals("http://h/2.m3u8", bare.url);
        assertEquals("Plain", plain.name);
        // An EXTINF line without tvg-logo gives an empty logo, unlike the bare URL's null.
        assertEquals("", plain.logo);
        assertEquals("http://h/3.m3u8", plain.url);
    }

    @Test
    public void anEmptyAnswerFailsWithEmptyList() throws Exception {
        // Port 0 lets the backend pick a free port, read back through port().
        BackendServer server = BackendServer.start(0, null, Map.of());
        ChannelGroup group = new ChannelGroup(1);
        try {
            // /track answers 204 with no body
            group.loadRemote(null, "https://127.0.0.1:" + server.port() + "/track");
            // Reaching this line means no exception was thrown, which fails the test.
            fail();
        } catch (Exception e) {
            assertEquals("Empty list", e.getMessage());
        } finally {
            server.stop();
        }
        // The failed load leaves the group with no items.
        assertEquals(0, group.items.size());
    }
}
