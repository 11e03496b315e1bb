/*
 * Lets a page open a new window by supplying a fresh WebView whose ExternalLinkWebClient sends
 * that window's navigations to external apps; the view is handed back through the message's
 * transport.
 */
package com.tv.watchat;

import android.content.Context;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class PopupWebChromeClient extends WebChromeClient {

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        Context ctx = view.getContext();
        WebView newWebView = new WebView(ctx);
        newWebView.setWebViewClient(new ExternalLinkWebClient());
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }
}
