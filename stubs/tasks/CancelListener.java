// Stand-in for Play services' task cancel listener as the first commit names it.
package tasks;

public interface CancelListener {
    void onCanceled();
}
