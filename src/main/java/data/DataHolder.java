package data;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Holds the thread that follows an update download, and the screen the download belongs to. */
public final class DataHolder {
    public final int kind;
    /**
     * A single thread, so the steps that follow one download run one at a time and in the order
     * they were queued.
     */
    public final ExecutorService cachedPool = Executors.newSingleThreadExecutor();
    public Object target;

    public DataHolder(int kind) {
        this.kind = kind;
    }
}
