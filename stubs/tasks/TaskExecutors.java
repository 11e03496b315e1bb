// Stand-in for Play services' internal task executors (not public API): the listener executor.
package tasks;

import exec.ListenerExecutor;

public final class TaskExecutors {
    public static final ListenerExecutor listenerExecutor = new ListenerExecutor();
}
