// Stand-in for the injection provider interface as the first commit names it: get gives an instance.
package app.inject;

public interface Provider {
    Object get();
}
