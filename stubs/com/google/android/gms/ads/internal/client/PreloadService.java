// Stand-in for the Google Mobile Ads SDK, which is not served: the service that preloads ads (does nothing here).
package com.google.android.gms.ads.internal.client;

import android.content.Context;
import android.os.RemoteException;

import java.util.List;

public final class PreloadService {
    private static final PreloadService INSTANCE = new PreloadService();

    public static PreloadService get(Context context) {
        return INSTANCE;
    }

    public void preload(List configurations, DescriptorWrapper callback) throws RemoteException {
    }
}
