// Stand-in for the Google Mobile Ads SDK, which is not served: the base of bidding mediation adapters.
package com.google.android.gms.ads.mediation.rtb;

public abstract class RtbAdapter {
}
