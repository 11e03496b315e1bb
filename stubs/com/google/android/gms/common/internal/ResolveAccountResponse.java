// Stand-in for Play services' internal resolve-account response (shrunk in the first commit, not public API):
// status = its connection result, accessorBinder = the account accessor binder.
package com.google.android.gms.common.internal;

import android.os.IBinder;

import connection.ConnectionStatus;

public final class ResolveAccountResponse {
    public ConnectionStatus status;
    public IBinder accessorBinder;
}
