/*
 * Starts the backend on a free port and posts JSON to it over HTTPS. The tests check the config
 * list it serves, that accounts kept under a data directory outlast a restart, and comment paging
 * and voting. Each test starts its server through start, which also stores it in the field the
 * @After step stops. The account test stops the server and starts it again on the same directory.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class BackendServerTest {
    private BackendServer server;

    private BackendServer start(Path dataDir) throws Exception {
        // Port 0 lets the system pick a free port, which is read back through port(). Code 10's
        // value holds ${base}, which the config test expects to be replaced by the server's own
        // address.
        return server = BackendServer.start(0, dataDir, Map.of(10, "${base}/other"));
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private Object post(String path, String json) throws Exception {
        // setDoOutput turns the request into a POST carrying the JSON body to the local HTTPS
        // port.
        HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:" + server.port() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) { out.write(json.getBytes(StandardCharsets.UTF_8)); }
        // Whole numbers in the reply come back as Long, which is why the tests compare against 0L,
        // 1L and the ids they read.
        return BackendServer.Json.parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim());
    }

    private Map<?, ?> api(String path, String json) throws Exception {
        return (Map<?, ?>) post(path, json);
    }

    @Test
    public void configPointsAtItselfAndNeverSendsPremiumOrKillSwitch() throws Exception {
        start(null);
        String base = "https://127.0.0.1:" + server.port();
        List<Long> codes = new ArrayList<>();
        for (Object o : (List<?>) post("/getconfig", "{\"package_name\":\"com.tv.watchat\"}")) {
            Map<?, ?> e = (Map<?, ?>) o;
            codes.add((Long) e.get("param_code"));
            // Codes 38 and 59 must point under the server's own base, and code 10 must be the
            // configured ${base}/other with the base filled in.
            if (e.get("param_code").equals(38L) || e.get("param_code").equals(59L)) assertTrue(((String) e.get("param_value")).startsWith(base + "/"));
            if (e.get("param_code").equals(10L)) assertEquals(base + "/other", e.get("param_value"));
        }
        assertTrue(codes.containsAll(List.of(27L, 36L, 38L, 53L, 54L, 59L)));
        // None of codes 73, 666 and 50 may appear in the list.
        assertFalse(codes.contains(73L) || codes.contains(666L) || codes.contains(50L));
    }

    @Test
    public void accountsSurviveARestartAndNicknamesAreUnique() throws Exception {
        Path dir = Files.createTempDirectory("backend");
        start(dir);
        api("/api", "{\"op\":\"new\",\"uid\":11,\"nickname\":\"Ann\",\"cc\":\"US\"}");
        api("/api", "{\"op\":\"new\",\"uid\":12,\"nickname\":\"Bob\",\"cc\":\"GB\"}");
        // An unknown uid gets an answer of exists 0 rather than an error.
        assertEquals(0L, api("/api", "{\"op\":\"log\",\"uid\":13}").get("exists"));
        server.stop();
        // Restarting on the same directory must bring back the accounts written before the stop.
        start(dir);
        Map<?, ?> log = api("/api", "{\"op\":\"log\",\"uid\":11}");
        assertEquals(1L, log.get("exists"));
        assertEquals("Ann", log.get("nickname"));
        // A plain account's log reply has no pro_code key at all.
        assertFalse(log.containsKey("pro_code"));
        // Nicknames clash regardless of case: aNN collides with Ann, the update answers dup 1, and
        // uid 12 keeps Bob.
        Map<?, ?> upd = api("/api", "{\"op\":\"upd\",\"uid\":12,\"nickname\":\"aNN\",\"email\":\"\",\"avatar_id\":1,\"avatar_color\":2,\"cc\":\"GB\"}");
        assertEquals(1L, upd.get("dup"));
        assertEquals("Bob", api("/api", "{\"op\":\"log\",\"uid\":12}").get("nickname"));
        // A made-up promo code must not be accepted; the test only checks that the result is not
        // ok.
        assertNotEquals("ok", api("/api", "{\"op\":\"pcode\",\"code\":\"ABC123\",\"uid\":11}").get("result"));
    }

    @Test
    public void commentsPageByIdAndAVoteMoves() throws Exception {
        start(null);
        api("/api", "{\"op\":\"new\",\"uid\":11,\"nickname\":\"Ann\",\"cc\":\"US\"}");
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < 5; i++)
            ids.add((Long) api("/comments", "{\"op\":\"new\",\"from_uid\":11,\"from_nickname\":\"Ann\",\"comment\":\"c" + i + "\"}").get("id"));
        // lstprev from the fourth comment with size 2 returns the two older comments, newest
        // first: the ids at positions 2 and then 1.
        List<?> prev = (List<?>) api("/comments", "{\"op\":\"lstprev\",\"lastid\":" + ids.get(3) + ",\"size\":2}").get("comments");
        assertEquals(List.of(ids.get(2), ids.get(1)), List.of(((Map<?, ?>) prev.get(0)).get("id"), ((Map<?, ?>) prev.get(1)).get("id")));
        // lstnext from the third comment returns newer comments in ascending order. Size 20 is
        // more than remain, and the first two returned are the ids at positions 3 and 4.
        List<?> next = (List<?>) api("/comments", "{\"op\":\"lstnext\",\"lastid\":" + ids.get(2) + ",\"size\":20}").get("comments");
        assertEquals(List.of(ids.get(3), ids.get(4)), List.of(((Map<?, ?>) next.get(0)).get("id"), ((Map<?, ?>) next.get(1)).get("id")));

        Map<?, ?> up = api("/comments", "{\"op\":\"thb\",\"uid\":11,\"up\":1,\"cid\":" + ids.get(0) + "}");
        assertEquals(List.of(1L, 0L), List.of(up.get("tup"), up.get("tdown")));
        // A down vote by the same uid moves the vote instead of adding a second one, so up drops
        // back to 0 and down becomes 1.
        Map<?, ?> down = api("/comments", "{\"op\":\"thb\",\"uid\":11,\"up\":0,\"cid\":" + ids.get(0) + "}");
        assertEquals(List.of(0L, 1L), List.of(down.get("tup"), down.get("tdown")));
    }
}
