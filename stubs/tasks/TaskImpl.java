// Stand-in for Play services' internal task implementation (not public API): its cancel flag, result, failure
// and listener queue, as TaskRunner's continuation branches (10, 11) use them.
package tasks;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskImpl extends Task {
    public boolean canceled;
    public Object result;
    public Exception exception;
    public final Queue<ListenerEntry> listenerQueue = new ConcurrentLinkedQueue<>();

    public void setResult(Object result) {
        this.result = result;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setCanceled() {
        canceled = true;
    }

    /** Queued listeners are not run: nothing completes these tasks. */
    public void notifyListeners() {
    }
}
