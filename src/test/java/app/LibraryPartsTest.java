/*
 * Each test builds one helper directly and asserts a single observable result: a stream copied to
 * a file, a page URL built from a request, two thread kinds, a touch listener and a flag's text.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.adapter.MultiAdapter;
import app.ads.SearchAdRequest;
import app.net.TaggedFlag;
import app.net.TaskThread;
import app.ui.BackgroundTask;
import app.ui.FixedTouchListener;
import app.ui.ItemClickAction;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import executor.WorkerThreadFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library parts kept in the app: one short check of each part's own code. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void streamEncoderCopiesTheWholeStreamIntoTheFile() throws Exception {
        byte[] data = new byte[100_000];
        for (int i = 0; i < data.length; i++) {
            // Casting i to byte cycles through every byte value, so any dropped, repeated or
            // reordered chunk changes the compared arrays.
            data[i] = (byte) i;
        }
        File file = File.createTempFile("enc", ".bin");
        MultiAdapter encoder = new MultiAdapter(new LruArrayPool(), 0);
        assertTrue(encoder.encode(new ByteArrayInputStream(data), file, new Options()));
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void searchAdsPageUrlCarriesTheRequestAsFragment() {
        SearchAdRequest request = new SearchAdRequest();
        request.query = "tv news";
        request.publisherId = "pub-1";
        request.appVersion = "7";
        TreeMap<String, String> extras = new TreeMap<>();
        extras.put("z", "2");
        extras.put("a", "1");
        request.extras = extras;
        BackgroundTask task = new BackgroundTask(new ItemClickAction("https://ads.test/page", request, null));
        // The expected order is query, pubId, mappver, then the extras in the TreeMap's key order
        // (a before z, though z was put first), with the space encoded as %20.
        assertEquals("https://ads.test/page#query=tv%20news&pubId=pub-1&mappver=7&a=1&z=2", task.doInBackground(new Void[0]));
    }

    @Test
    public void threadsRunTheirKinds() throws Exception {
        AtomicInteger decoded = new AtomicInteger();
        // The step returns true on calls 1 and 2 and false on call 3, so the expected count of 3
        // means run() repeats it until false, on the calling thread.
        new TaskThread(() -> decoded.incrementAndGet() < 3).run();
        assertEquals(3, decoded.get());

        AtomicInteger ran = new AtomicInteger();
        Thread pooled = new WorkerThreadFactory("pool", false).newThread(ran::incrementAndGet);
        // Joining before the assertion ensures the runnable has finished on the new thread.
        pooled.start();
        pooled.join();
        assertEquals(1, ran.get());
    }

    @Test
    public void touchListenerPassesOnlyInModeZeroAndFlagPrintsItsLabel() {
        // Null view and event mean the answer depends only on the mode: false lets the touch
        // through, true takes it.
        assertFalse(new FixedTouchListener(0).onTouch(null, null));
        assertTrue(new FixedTouchListener(1).onTouch(null, null));
        assertEquals("{x}true", new TaggedFlag("x", true).toString());
    }
}
