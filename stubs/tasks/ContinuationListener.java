// Stand-in for Play services' internal continuation listener (not public API): the continuation, the task it
// completes, and the failure and cancel forwarding TaskRunner's continuation branches (10, 11) use.
package tasks;

public class ContinuationListener implements CancelListener {
    public Continuation continuation;
    public TaskImpl resultTask;

    public void onFailure(Exception e) {
        resultTask.setException(e);
    }

    @Override
    public void onCanceled() {
        resultTask.setCanceled();
    }

    public interface Continuation {
        Object then(Task task) throws Exception;
    }
}
