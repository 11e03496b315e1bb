// Stand-in for the Google Mobile Ads SDK, which is not served: the state initialisation reports.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
