// Stand-in for the Google Mobile Ads SDK, which is not served: told how an init step ended.
package com.google.android.gms.ads.internal;

public interface InitCallback {
    void onSuccess(Object value);

    void onFailure(Exception error);
}
