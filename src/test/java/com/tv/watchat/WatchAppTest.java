package com.tv.watchat;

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
    public void manifestApplicationIsWatchApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WatchApp);
        assertSame(app, WatchApp.instance);
        assertSame(app, WatchApp.appContext);
    }
}
