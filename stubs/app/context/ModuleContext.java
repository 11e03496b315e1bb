// Stand-in for the Google Mobile Ads SDK's shrunk module context (the SDK is not served).
package app.context;

public class ModuleContext {
}
