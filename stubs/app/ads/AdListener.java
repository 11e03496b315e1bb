// Stand-in for the ad SDKs' shrunk ad-loaded listener (the SDKs are not served): onAdLoaded when an ad is in.
package app.ads;

public interface AdListener {
    void onAdLoaded();
}
