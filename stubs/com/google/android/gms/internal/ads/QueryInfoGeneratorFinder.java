// Stand-in for the Google Mobile Ads SDK, which is not served: finds the query info generator; there is none.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class QueryInfoGeneratorFinder {
    public static QueryInfoGenerator find(Context context) {
        return null;
    }
}
