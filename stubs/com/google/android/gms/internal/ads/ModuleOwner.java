// Stand-in for the Google Mobile Ads SDK, which is not served: the shrunk owner type a ModuleInstance is built for.
package com.google.android.gms.internal.ads;

public class ModuleOwner {
}
