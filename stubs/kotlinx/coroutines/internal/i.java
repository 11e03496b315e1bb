// Stand-in for the coroutine library's internal limited-parallelism dispatcher (shrunk name, not public API):
// v = the dispatcher it runs on, y() takes the next queued task or null.
package kotlinx.coroutines.internal;

import coroutinedispatch.BaseDispatcher;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class i {
    public BaseDispatcher v;
    public final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public Runnable y() {
        return queue.poll();
    }
}
