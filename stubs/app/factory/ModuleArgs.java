// Stand-in for the Google Mobile Ads SDK's shrunk module arguments (the SDK is not served): the owner and
// context a ModuleInstance is built from.
package app.factory;

public final class ModuleArgs {
    public Object owner;
    public Object context;
}
