/*
 * Sends a window that page script opens back into the opening view: on the first page start in the
 * new window, that URL is loaded into the opener instead, and nothing is done for later page
 * starts.
 */
package com.soltebex.xiawan.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltebex.xiawan.util.Logger;

final class ChildWindowClient extends WebViewClient
{
	final WebView childView;

	boolean loaded = false;

	final InnerBrowserChromeClient chromeClient;

	/**
	 * 子窗口的WebViewClient，把子窗口的第一个地址交给原窗口加载
	 * 
	 * @param chromeClient
	 *            InnerBrowserChromeClient
	 * @param childView
	 *            打开子窗口的webview
	 */
	ChildWindowClient(final InnerBrowserChromeClient chromeClient, final WebView childView)
	{
		this.chromeClient = chromeClient;
		this.childView = childView;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		// The loaded flag limits forwarding to one URL; every later page start in the child window
		// is ignored, and super is not called for it either.
		if (!loaded)
		{
			childView.loadUrl(url);
			loaded = true;
			Logger.logDebug("ActBrower", "child view onPageStarted!!" + url);
			super.onPageStarted(view, url, favicon);
		}
	}
}
