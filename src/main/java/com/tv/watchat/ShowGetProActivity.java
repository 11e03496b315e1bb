/*
 * Opens the purchase page in a full-screen WebView with JavaScript on, and exposes a
 * PaymentJsBridge to the page as "AndroidInterface". The Google build loads AppConfig.styleTag
 * unchanged. Other builds append the user's uid and "&lang=" with the device language, so uid 42
 * in German gives styleTag plus "42&lang=de".
 */
package com.tv.watchat;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import helpers.WebClient;

import java.util.Locale;

public class ShowGetProActivity extends AppCompatActivity
{
	public static final int NO_PLAN = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);

	    WebView wv = new WebView(this);
	    setContentView(wv);
	    wv.getSettings().setJavaScriptEnabled(true);
	    wv.addJavascriptInterface(new PaymentJsBridge(this, this), "AndroidInterface");
	    wv.setWebViewClient(new WebClient(ShowGetProActivity.this, 3));
	    String lang = Locale.getDefault().getLanguage();
	    if(ChannelUtils.isGoogleBuild())
	    	wv.loadUrl(AppConfig.styleTag);
	    else
	    	wv.loadUrl(AppConfig.styleTag + UserAccount.getInstance().userUid + "&lang=" + lang);
	}
}
