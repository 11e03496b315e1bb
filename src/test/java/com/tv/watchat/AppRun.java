package com.tv.watchat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test suite): starts the backend stand-in, runs the
 * app from its launcher activity until the channel list has loaded, prints each screen shown and
 * saves a PNG of each under target/screens/. The app's files are kept in target/app-data between runs,
 * so a second run is the same installed app starting again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        Path out = Paths.get("target", "screens");
        Files.createDirectories(out);
        Path appData = Paths.get("target", "app-data");
        Files.createDirectories(appData);
        // Copying target/app-data into the files dir before launch lets this run see what the last
        // run left behind.
        Path files = RuntimeEnvironment.getApplication().getFilesDir().toPath();
        try (DirectoryStream<Path> saved = Files.newDirectoryStream(appData)) {
            for (Path file : saved) {
                Files.copy(file, files.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The backend's data also lives under target, so the server keeps its state between runs
        // too.
        try (AppHarness app = new AppHarness(Paths.get("target", "backend-data"), Map.of())) {
            app.listener = activity -> System.out.println("Screen: " + activity.getClass().getSimpleName());
            app.launch();
            // Waits up to 60 s for the list screen with its first channels loaded.
            app.runUntil(() -> app.current() instanceof ShowChannelsList
                    && ChannelSets.primaryList.items.size() > 0, 60_000);
            // One more second lets late loads and layout finish before the pictures are taken.
            app.runUntil(() -> false, 1_000);
            int n = 0;
            for (Activity activity : app.screens) {
                // Numbered in the order shown, e.g. 01-SomeScreen.png.
                save(activity, out.resolve(String.format("%02d-%s.png", ++n, activity.getClass().getSimpleName())));
            }
            System.out.println("Backend ops: " + app.server.ops());
        }
        // Copied back after the server has stopped, ready for the next run.
        try (DirectoryStream<Path> kept = Files.newDirectoryStream(files)) {
            for (Path file : kept) {
                Files.copy(file, appData.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void save(Activity activity, Path file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A screen that was never laid out has size 0, and createBitmap rejects that. The
        // w400dp-h800dp size from @Config is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 400;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file.toFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
