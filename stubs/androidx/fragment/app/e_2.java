// Stand-in for the first commit's shrunk signal collector class (not public API): v = the collected signals
// (a HashMap), w = the error message or null; TaskRunner's branch 4 reports them.
package androidx.fragment.app;

public final class e_2 {
    public Object v;
    public Object w;
}
