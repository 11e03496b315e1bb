// Stand-in for the coroutine library's internal exception handling as the first commit names it (shrunk name):
// TaskRunner's branch 7 passes a throwing task's error here; it goes to the thread's uncaught exception handler.
package kotlinx.coroutines;

public final class B_2 {
    public static void n(Object context, Throwable e) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
    }
}
