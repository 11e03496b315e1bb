/*
 * Stand-in for a Google Mobile Ads flag (the ads SDK is not served): SEARCH_PAGE_PATH holds the domain and
 * path of the search-ads page.
 */
package com.google.android.gms.internal.ads;

public final class SearchAdsFlag {
    public static final SearchAdsFlag SEARCH_PAGE_PATH = new SearchAdsFlag("www.google.com/afs/ads");

    private final String value;

    private SearchAdsFlag(String value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
