// Stand-in for the Google Mobile Ads SDK, which is not served: the status handed to the
// initialization listener. Nothing of it is read. Another helper may write this file too.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
