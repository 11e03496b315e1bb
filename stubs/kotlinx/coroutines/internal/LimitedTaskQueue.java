// Stand-in for the coroutine library's internal limited-parallelism dispatcher (shrunk in the first commit, not public
// API): dispatcher = the dispatcher it runs on, nextTask() takes the next queued task or null.
package kotlinx.coroutines.internal;

import coroutinedispatch.BaseDispatcher;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class LimitedTaskQueue {
    public BaseDispatcher dispatcher;
    public final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public Runnable nextTask() {
        return queue.poll();
    }
}
