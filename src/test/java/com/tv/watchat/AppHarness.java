package com.tv.watchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Runs the app in Robolectric against the backend stand-in on 127.0.0.1: starts the launcher
 * activity, lets the main looper (and its clock) run, and starts every activity the app asks for.
 */
final class AppHarness implements AutoCloseable {
    final BackendServer server;
    final List<Activity> screens = new ArrayList<>();
    ScreenListener listener;

    /**
     * Told of every activity that start() builds, in the order they are built.
     */
    interface ScreenListener {
        void shown(Activity activity);
    }

    AppHarness(Path dataDir, Map<Integer, String> config) throws Exception {
        // Robolectric does not start the manifest's content providers; Android starts them with the app
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.tv.watchat.com.squareup.picasso");
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.tv.watchat.androidx-startup");
        // Port 0 lets the OS pick a free port; base() reads back the one it got.
        server = BackendServer.start(0, dataDir, config);
        // configUrl is static, so each harness points the app at its own server before launch.
        AppConfig.configUrl = base() + "/getconfig";
    }

    String base() {
        return "https://127.0.0.1:" + server.port();
    }

    /** Starts the activity the manifest names as launcher. */
    Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launcher);
    }

    Activity start(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        // The class is loaded by name from the intent's component, so only the app's own
        // activities can be built here.
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume to visible, as a real start
        // would.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        screens.add(activity);
        if (listener != null) {
            listener.shown(activity);
        }
        return activity;
    }

    /** The newest screen that is not finishing. */
    Activity current() {
        // Finished screens are never removed from screens, so the search runs from the newest.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).isFinishing()) {
                return screens.get(i);
            }
        }
        return null;
    }

    /** Runs the app until done holds (true) or the time is up (false). */
    boolean runUntil(BooleanSupplier done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Each pass moves the main looper's clock 10 ms, so delays the app posts do elapse.
            // Background threads get real time during the sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Android would start the requested activity itself, so here it is built. Intents for
            // other packages are dropped, and only one start is taken per pass.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(next);
            }
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(5);
        }
        return false;
    }

    /** Runs until a screen of that type is shown. */
    <T extends Activity> T runUntilShown(Class<T> type, long timeoutMs) throws Exception {
        runUntil(() -> type.isInstance(current()), timeoutMs);
        // null if the time ran out without that screen on top.
        return type.isInstance(current()) ? type.cast(current()) : null;
    }

    @Override
    public void close() {
        server.stop();
    }
}
