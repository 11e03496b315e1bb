// Stand-in for the Google Mobile Ads SDK, which is not served: a request to open the ad inspector.
package com.google.android.gms.ads.internal.client;

public final class InspectorRequest {
    public final int flags;

    public InspectorRequest(int flags) {
        this.flags = flags;
    }
}
