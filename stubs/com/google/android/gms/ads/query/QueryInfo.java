// Stand-in for the Google Mobile Ads SDK, which is not served: signals generated for an ad query.
package com.google.android.gms.ads.query;

public class QueryInfo {
}
