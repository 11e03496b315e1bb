// Stand-in for the Google Mobile Ads SDK, which is not served: the shrunk future helper; h gives a future
// failed with the throwable.
package com.google.android.gms.internal.ads;

import app.concurrent.FutureResult;

public final class sD {
    public static FutureResult h(Throwable failure) {
        return new FutureResult(failure);
    }
}
