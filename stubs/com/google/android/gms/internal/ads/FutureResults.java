// Stand-in for the Google Mobile Ads SDK, which is not served: the shrunk future helper; failed gives a
// future failed with the throwable.
package com.google.android.gms.internal.ads;

import app.concurrent.FutureResult;

public final class FutureResults {
    public static FutureResult failed(Throwable failure) {
        return new FutureResult(failure);
    }
}
