package web;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of an HTML banner (kind 2, owner the AdBannerView): a link followed in the banner
 * opens outside the app, like the banner's popups (ExternalLinkWebClient), and the banner keeps
 * its page.
 */
public final class AppWebViewClient extends WebViewClient {
    public final Object owner;
    public final int kind;

    public AppWebViewClient(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A link no app can open is ignored.
        try {
            // Every URL, http and https included, goes to the system, so the banner never
            // navigates.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // true keeps the banner's page even when the intent fails.
        return true;
    }
}
