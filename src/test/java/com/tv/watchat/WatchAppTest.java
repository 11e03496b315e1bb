package com.tv.watchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatchAppTest {

    @Test
    public void manifestApplicationIsWatchAppAndPinnedIdsResolve() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WatchApp);
        assertSame(app, WatchApp.instance);
        assertSame(app, WatchApp.appContext);
        // BackgroundTask reads the no-network text by its number
        assertEquals(app.getString(R.string.no_network), app.getString(2131951974));
        assertEquals(R.id.player_view, 2131362693);
        assertEquals(R.layout.activity_showchannel, 2131558583);
    }
}
