// Stand-in for an internal callback of the Google Mobile Ads mediation adapters (shrunk in the first
// commit), which is not served. AdLoadCallback and AdLoadListenerTask reach it only in their
// adapter kinds (1 and the default), which the app never creates.
package i4;

public interface AdapterLoadListener {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);
}
