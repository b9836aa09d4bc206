package com.tools.netgel.blueway;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView client that ignores HTTP auth requests and loads every link in the same view.
 * 
 */
class AuthWebViewClient extends WebViewClient
{
	/** Parent activity */
	final WebActivity activity;
	
	/** Constructor */
	AuthWebViewClient(WebActivity anActivity)
	{
		activity = anActivity;
	}
	
	/**
	 * The handler is neither proceeded nor cancelled, and no credentials are supplied.
	 */
	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, 
		String host, String realm) 
	{
	}
	
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		// Every URL loads inside this same view, and returning true keeps the system from handing
		// it to another app.
		view.loadUrl(url);
		return true;
    }
}
