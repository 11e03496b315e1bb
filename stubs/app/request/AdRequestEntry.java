// Stand-in for the ad SDKs' shrunk pending ad request (the SDKs are not served): its cache, slot and loaded ad.
package app.request;

public final class AdRequestEntry {
    public Object cache;
    public Object slot;
    public Object ad;
}
