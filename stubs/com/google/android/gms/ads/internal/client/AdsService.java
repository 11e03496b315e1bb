// Stand-in for the Google Mobile Ads SDK, which is not served: the remote ads settings service (never
// present here: MobileAdsManager.service stays null).
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface AdsService {
    void disableMediationInitialization() throws RemoteException;

    String getInternalVersion() throws RemoteException;

    void openAdInspector(InspectorRequest request) throws RemoteException;

    void openDebugMenu(IObjectWrapper context, String adUnitId) throws RemoteException;

    void setFirstPartyIdEnabled(boolean enabled) throws RemoteException;

    void registerRtbAdapter(String className) throws RemoteException;

    void setAppMuted(boolean muted) throws RemoteException;

    void setAppVolume(float volume) throws RemoteException;

    void setPlugin(String plugin) throws RemoteException;

    void stop() throws RemoteException;
}
