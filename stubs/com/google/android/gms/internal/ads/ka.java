/*
 * Stand-in for a Google Mobile Ads flag holder (the ads SDK is not served): d holds the domain and
 * path of the search-ads page.
 */
package com.google.android.gms.internal.ads;

public final class ka {
    public static final ka d = new ka("www.google.com/afs/ads");

    private final String value;

    private ka(String value) {
        this.value = value;
    }

    public Object o() {
        return value;
    }
}
