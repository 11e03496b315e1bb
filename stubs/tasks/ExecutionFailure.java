// Stand-in for Play services' runtime execution exception as the first commit names it: wraps a task's failure.
package tasks;

public class ExecutionFailure extends RuntimeException {
    public ExecutionFailure(Throwable cause) {
        super(cause);
    }
}
