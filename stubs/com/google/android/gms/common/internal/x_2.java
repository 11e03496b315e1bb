// Stand-in for Play services' internal resolve-account response (shrunk name, not public API): w = its
// connection result, v = the account accessor binder.
package com.google.android.gms.common.internal;

import android.os.IBinder;

import connection.ConnectionStatus;

public final class x_2 {
    public ConnectionStatus w;
    public IBinder v;
}
