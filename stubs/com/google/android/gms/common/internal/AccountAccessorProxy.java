// Stand-in for Play services' internal binder proxy (shrunk name, not public API), here as the account accessor
// of a remote binder; the account is never read in this app.
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.IBinder;

public class AccountAccessorProxy implements IAccountAccessor {
    private final IBinder remote;

    public AccountAccessorProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public Account zzb() {
        return null;
    }
}
