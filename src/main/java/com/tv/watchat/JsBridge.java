/*
 * Lets page JavaScript call openProDialog, which completes the host listener.
 */
package com.tv.watchat;

import android.webkit.JavascriptInterface;

public final class JsBridge {
    public CompletionListener host;

    @JavascriptInterface
    public void openProDialog() {
        this.host.complete();
    }
}
