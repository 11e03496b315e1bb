// Stand-in for the ad SDKs' shrunk ad slot (the SDKs are not served): the id loaded ads are cached under.
package app.ads;

public final class AdSlot {
    public Object id;
}
