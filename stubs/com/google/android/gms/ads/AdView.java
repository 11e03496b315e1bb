// Stand-in for the Google Mobile Ads SDK, which is not served: a banner ad view, which stays empty
// (see BaseAdView).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
