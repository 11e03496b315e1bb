// Stand-in for the first commit's shrunk signal collector class (not public API): signals = the collected
// signals (a HashMap), errorMessage = the error message or null; TaskRunner's branch 4 reports them.
package androidx.fragment.app;

public final class SignalCollector {
    public Object signals;
    public Object errorMessage;
}
