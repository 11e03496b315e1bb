// Stand-in for the Google Mobile Ads SDK, which is not served: the query info generator that registers
// WebViews and custom tabs sessions (never present here: ie.d returns null).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface Cf {
    IObjectWrapper W(IObjectWrapper context, IObjectWrapper client, String origin, IObjectWrapper callback) throws RemoteException;

    void E(IObjectWrapper webView) throws RemoteException;
}
