/*
 * WebViewClient for InnerBrowser that keeps navigation inside the same view, records each new
 * address in the browser's url field for state saving, sends mailto, geo and tel links to outside
 * apps, and cancels any load with an SSL error.
 */
package com.soltebex.xiawan.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltebex.xiawan.util.Logger;

final class InnerBrowserClient extends WebViewClient
{
	final InnerBrowser browser;

	/**
	 * 构造WebViewClient
	 * 
	 * @param browser
	 *            自定义的浏览器
	 */
	InnerBrowserClient(final InnerBrowser browser)
	{
		this.browser = browser;
	}

	@Override
	public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error)
	{
		// Cancelling means a page with a certificate error does not load, and the user is not
		// asked.
		handler.cancel();
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		Logger.logInfo("ActBrower", "onPageStarted " + url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url)
	{
		Logger.logInfo("ActBrower", "shouldOverrideUrlLoading " + url + " ---- Host:" + Uri.parse(url).getHost());
		// Only these three prefixes leave the browser, and they match case-sensitively; for
		// example "tel:10086" starts an outside app in a new task while the current page stays.
		if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:"))
		{
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			browser.startActivity(intent);
		}
		else
		{
			browser.url = url;
			view.loadUrl(url);
		}
		// Always true: WebView never loads the URL itself, because this method has either started
		// the outside app or already called loadUrl.
		return true;
	}

	@Override
	public final void onLoadResource(WebView view, String url)
	{
		Logger.logInfo("ActBrower", "onLoadResource view " + view + "url :" + url);
		super.onLoadResource(view, url);
	}

}
