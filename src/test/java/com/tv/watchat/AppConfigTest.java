/*
 * Feeds single code and value pairs to AppConfig.applyConfigParam, wrapped in JSON objects shaped
 * like the server's config entries, and reads back the static fields each code sets.
 */
package com.tv.watchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The config rules the splash rests on: each kind of code as applyConfigParam parses it. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    private static void apply(int code, String value) throws Exception {
        AppConfig.applyConfigParam(new JSONObject().put("param_code", code).put("param_value", value));
    }

    @Test
    public void stringsFlagsNumbersAndLists() throws Exception {
        apply(54, "http://127.0.0.1:1/api");
        assertEquals("http://127.0.0.1:1/api", AppConfig.apiBaseUrl);
        apply(19, "1");
        assertTrue(AppConfig.mutedEnabled);
        // A flag reads "1" as on, but "true" as off.
        apply(19, "true");
        assertFalse(AppConfig.mutedEnabled);
        apply(45, "2500");
        assertEquals(2500, AppConfig.readTimeoutMs);
        apply(65, "150");
        // Code 65 is clamped to the range 0 to 99: 150 becomes 99 and -5 becomes 0.
        assertEquals(99, AppConfig.progressPercent);
        apply(65, "-5");
        assertEquals(0, AppConfig.progressPercent);
        // Bad matches inside "A BADGE channel" regardless of case. The empty entry after the comma
        // does not make news match.
        apply(70, "Bad,");
        assertTrue(AppConfig.containsBlockedKeyword("A BADGE channel"));
        assertFalse(AppConfig.containsBlockedKeyword("news"));
    }

    @Test
    public void adNetworkKeepsOnlyKnownNamesAndUnknownCodesChangeNothing() throws Exception {
        apply(71, "admob");
        // An unrecognised network name leaves the earlier admob in place. Code 12345 must be
        // applied without an exception.
        apply(71, "other");
        assertEquals("admob", AppConfig.defaultAdNetwork);
        apply(12345, "x");
    }

    @Test(expected = NumberFormatException.class)
    public void aNumberCodeWithTextThrows() throws Exception {
        // Code 44 is read as a number, so text fails with NumberFormatException.
        apply(44, "soon");
    }
}
