// Stand-in for a shrunk coroutine flow interface the first commit's MultiAdapter implements (not public under
// this name); none of its members is called.
package kotlinx.coroutines.flow;

public interface FlowMarker<T> {
}
