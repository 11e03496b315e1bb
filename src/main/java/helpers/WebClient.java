package helpers;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the page's own http(s) navigation inside the WebView and hands any other link (mail,
 * store, intent schemes) to the system.
 */
public final class WebClient extends WebViewClient {
    public final Activity activity;
    public final int kind;

    public WebClient(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        // Returning false lets the WebView load http and https itself. Every other scheme is sent
        // out as a VIEW intent instead.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
