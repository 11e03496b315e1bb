// Stand-in for the Google Mobile Ads SDK, which is not served: a binder callback named by its interface descriptor.
package com.google.android.gms.ads.internal.client;

public final class DescriptorWrapper {
    public final String descriptor;

    public DescriptorWrapper(String descriptor) {
        this.descriptor = descriptor;
    }
}
