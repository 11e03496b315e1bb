// Stand-in for the Google Mobile Ads SDK, which is not served: the shrunk interface MultiAdapter implements for
// its remote call (accept, as Play services' RemoteCall) and its signal future (signalFuture).
package com.google.android.gms.internal.ads;

import app.concurrent.FutureResult;

import com.google.android.gms.common.api.internal.RemoteCall;

public interface SignalRemoteCall extends RemoteCall<Object, Object> {
    FutureResult signalFuture();
}
