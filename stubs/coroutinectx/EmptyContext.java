// Stand-in for the coroutine library's empty coroutine context as the first commit names it (kept internal):
// TaskRunner's branch 7 reports a task's failure with it.
package coroutinectx;

public final class EmptyContext {
    public static final EmptyContext INSTANCE = new EmptyContext();
}
