// Stand-in for the Google Mobile Ads SDK, which is not served: the shrunk signal generator. context = its
// context; buildComponent builds a signal component, which here has no generator (generator stays null), so no
// signals are made.
package com.google.android.gms.ads.nonagon.signalgeneration;

import android.os.Bundle;

public final class SignalGenerator {
    public Object context;
    public SignalGenerator generator;

    public SignalGenerator buildComponent(Object context, Object request, String format, Object a, Object b, Bundle extras) {
        return new SignalGenerator();
    }

    public Object generateSignals() {
        return null;
    }
}
