/*
 * Stand-in for Google Mobile Ads' search-ad request parcel (the ads SDK is not served): the query,
 * publisher id, app version and extra parameters a search-ads page is built from.
 */
package app.ads;

import java.util.TreeMap;

public final class SearchAdRequest {
    public Object query;
    public Object publisherId;
    public Object appVersion;
    public Object extras = new TreeMap<String, String>();
}
