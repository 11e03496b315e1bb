// Stand-in for Play services' task as the first commit names it (its internals are not public API; the app's
// working paths use com.google.android.gms.tasks.Task). Listeners are not kept: nothing completes these tasks.
package tasks;

import java.util.concurrent.Executor;

public class Task {
    /**
     * Drops the listener; Play services runs it on success.
     */
    public Task addOnSuccessListener(Executor executor, Object listener) {
        return this;
    }

    public Task addOnFailureListener(Executor executor, Object listener) {
        return this;
    }
}
