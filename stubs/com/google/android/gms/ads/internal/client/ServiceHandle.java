// Stand-in for the Google Mobile Ads SDK, which is not served: a handle the settings manager releases on stop
// (the manager here never holds one).
package com.google.android.gms.ads.internal.client;

public final class ServiceHandle {
    /** Releases the handle. */
    public void release() {
    }
}
