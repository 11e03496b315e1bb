// Stand-in for the Google Mobile Ads SDK, which is not served: the query info generator that registers
// WebViews and custom tabs sessions (never present here: QueryInfoGeneratorFinder.find returns null).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface QueryInfoGenerator {
    IObjectWrapper registerCustomTabsSession(IObjectWrapper context, IObjectWrapper client, String origin, IObjectWrapper callback) throws RemoteException;

    void registerWebView(IObjectWrapper webView) throws RemoteException;
}
