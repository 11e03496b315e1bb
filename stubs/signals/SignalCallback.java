// Stand-in for the ad SDK's internal signal collection callback (not public API): TaskRunner's branch 4
// answers it with the collected signals as JSON or with the error message.
package signals;

public interface SignalCallback {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String error);
}
