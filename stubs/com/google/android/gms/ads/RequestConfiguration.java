// Stand-in for the Google Mobile Ads SDK, which is not served: settings applied to every ad request (none here).
package com.google.android.gms.ads;

public class RequestConfiguration {
}
