// Stand-in for a shrunk library interface the first commit's MultiAdapter implements; none of its members is
// called.
package app.api;

public interface ItemClickAction {
}
