// Stand-in for the coroutine dispatcher as the first commit names it (its dispatch takes internal types):
// TaskRunner's branch 7 hands its worker back through dispatch.
package coroutinedispatch;

public interface BaseDispatcher {
    void dispatch(Object context, Runnable block);
}
