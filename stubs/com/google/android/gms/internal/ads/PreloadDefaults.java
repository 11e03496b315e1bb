// Stand-in for the Google Mobile Ads SDK, which is not served: default preload settings (none here).
package com.google.android.gms.internal.ads;

public final class PreloadDefaults {
}
