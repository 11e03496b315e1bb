// Stand-in for the Google Mobile Ads SDK, which is not served: the shrunk signal generator. w = its context;
// k3 builds a signal component, which here has no generator (W stays null), so no signals are made.
package com.google.android.gms.ads.nonagon.signalgeneration;

import android.os.Bundle;

public final class l_2 {
    public Object w;
    public l_2 W;

    public l_2 k3(Object context, Object request, String format, Object a, Object b, Bundle extras) {
        return new l_2();
    }

    public Object zzb() {
        return null;
    }
}
