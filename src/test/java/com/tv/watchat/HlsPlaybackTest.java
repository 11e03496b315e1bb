/*
 * Plays an HLS channel URL from a local BackendServer in a real ExoPlayer and checks that it
 * reaches STATE_READY with no player error and that the server logged a GET of /media/1.wav. Port
 * 0 lets the server pick a free port, read back with port(). The main looper is idled by hand in
 * short steps until the player is ready, has failed or 10 s have passed. The finally block
 * releases the player and stops the server even when an assertion fails.
 */
package com.tv.watchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HlsPlaybackTest {

    @Test
    public void hlsChannelUrlReachesReadyThroughProgressiveSource() throws Exception {
        BackendServer server = BackendServer.start(0, null, Map.of());
        ExoPlayer player = new ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build();
        try {
            // An https URL on the local port, marked with the M3U8 MIME type.
            player.setMediaItem(new MediaItem.Builder().setUri("https://127.0.0.1:" + server.port() + "/hls/1.m3u8")
                    .setMimeType(MimeTypes.APPLICATION_M3U8).build());
            player.prepare();
            long end = System.currentTimeMillis() + 10_000;
            while (player.getPlaybackState() != Player.STATE_READY && player.getPlayerError() == null
                    && System.currentTimeMillis() < end) {
                // Idling the main looper delivers the player's events, and the sleep gives its own
                // threads time to load.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            // The error is checked first, so a failed load reports that rather than a wrong state.
            assertNull(player.getPlayerError());
            assertEquals(Player.STATE_READY, player.getPlaybackState());
            assertTrue(server.ops().contains("GET /media/1.wav"));
        } finally {
            player.release();
            server.stop();
        }
    }
}
