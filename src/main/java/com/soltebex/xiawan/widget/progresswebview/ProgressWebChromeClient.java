/*
 * Relays page loading progress from the WebView to ProgressWebView's bar.
 */
package com.soltebex.xiawan.widget.progresswebview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client that shows the page's loading progress on its ProgressWebView.
 */
public class ProgressWebChromeClient extends WebChromeClient {
	private final ProgressWebView webView;

	public ProgressWebChromeClient(ProgressWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress arrives as 0 to 100, the range the bar's maximum is set to, so 100 hides the
		// bar.
		webView.showProgress(newProgress);
		super.onProgressChanged(view, newProgress);
	}
}
