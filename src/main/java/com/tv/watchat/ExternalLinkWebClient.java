/*
 * Hands every link navigation in a WebView to whichever installed app handles an ACTION_VIEW
 * intent for its URL.
 */
package com.tv.watchat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ExternalLinkWebClient extends WebViewClient {

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
		Uri uri = request.getUrl();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		Context ctx = webView.getContext();
		// A link that no installed app can open is left alone.
		try {
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		// true is returned even when no app was found, so the WebView never loads the link itself.
		return true;
	}
}
