package app.ui;

import android.webkit.WebView;

import app.ads.SearchAdRequest;

/** A search-ads view: the WebView it fills, the request it shows and the page it loads. */
public final class ItemClickAction {
    public final String baseUrl;
    public final SearchAdRequest searchRequest;
    /**
     * Only the view is mutable; the request and page stay fixed.
     */
    public WebView webView;

    public ItemClickAction(String baseUrl, SearchAdRequest searchRequest, WebView webView) {
        this.baseUrl = baseUrl;
        this.searchRequest = searchRequest;
        this.webView = webView;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
