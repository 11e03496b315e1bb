// Stand-in for the Google Mobile Ads SDK, which is not served: the banner view, always empty.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
