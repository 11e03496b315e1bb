/*
 * Builds a web view that shows a banner with JavaScript enabled and a transparent background. A
 * bridge named AndroidInterface lets the page complete the given listener. updateAdSize maps the
 * configured format name to a height and applies it as layout params.
 */
package com.tv.watchat;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import web.AppWebViewClient;

public final class AdBannerView extends WebView {
    public final Context context;

    public void setUrl(String url) {}

    /**
     * The listener must also be a Context, because it is cast to one for the view and kept for
     * later size calculations.
     */
    public AdBannerView(CompletionListener completionListener) {
        super((Context) completionListener);
        this.context = (Context) completionListener;
        new WebView(this.context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        setScrollBarStyle(0);
        JsBridge jsBridge = new JsBridge();
        jsBridge.host = completionListener;
        addJavascriptInterface(jsBridge, "AndroidInterface");
        setWebViewClient(new AppWebViewClient(this, 2));
        setWebChromeClient(new PopupWebChromeClient());
        setBackgroundColor(0);
    }

    /**
     * Unknown format names fall back to size 0, the same as BANNER.
     */
    public final void updateAdSize() {
        if (AppConfig.defaultAdFormat.equals("BANNER")) {
            setAdSize(0);
        } else if (AppConfig.defaultAdFormat.equals("LARGE_BANNER")) {
            setAdSize(1);
        } else if (AppConfig.defaultAdFormat.equals("FULL_BANNER")) {
            setAdSize(2);
        } else {
            setAdSize(0);
        }
    }

    /**
     * Heights in dp are 50 for 0, 100 for 1, 250 for 2 and 50 for anything else. On a density 2.0
     * screen, size 1 becomes 200 pixels at full parent width (-1).
     */
    public void setAdSize(int size) {
        int heightDp;
        if (size == 0) {
            heightDp = 50;
        } else if (size == 1) {
            heightDp = 100;
        } else {
            heightDp = size == 2 ? 250 : 50;
        }
        float density = this.context.getResources().getDisplayMetrics().density;
        setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (density * ((float) heightDp))));
    }
}
