/*
 * Chrome client for InnerBrowser that handles fullscreen video, script-opened windows, titles,
 * load progress, window close and database quota. Fullscreen state is kept in the browser's
 * customView and fullscreenContainer, plus this object's callback and saved orientation; show and
 * hide must come in pairs, and a second show while one is active is refused at once. After each
 * switch, a task is posted 1.5 s later on the main thread to invalidate the affected view. A new
 * window gets a throwaway WebView whose ChildWindowClient sends its first URL back to the opener.
 */
package com.soltebex.xiawan.browser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.soltebex.xiawan.util.Logger;
import com.soltebex.xiawan.widget.progresswebview.ProgressWebChromeClient;
import com.soltebex.xiawan.widget.progresswebview.ProgressWebView;

final class InnerBrowserChromeClient extends ProgressWebChromeClient
{

	/**
	 * Callback from the current fullscreen show, kept so onHideCustomView can tell WebView the
	 * content was dismissed.
	 */
	private CustomViewCallback customViewCallback;

	private int savedOrientation = 1; // SCREEN_ORIENTATION_PORTRAIT

	final InnerBrowser browser;

	/**
	 * 构造ProgressWebChromeClient
	 * 
	 * @param context
	 *            浏览器页面
	 * @param webView
	 *            自定义webview
	 */
	InnerBrowserChromeClient(final InnerBrowser context, ProgressWebView webView)
	{
		super(webView);
		this.browser = context;
	}

	@Override
	public final void onShowCustomView(final View view, final CustomViewCallback customViewCallback)
	{
		// savedOrientation is read as the argument before the overload replaces it. The first time
		// it requests 1 (portrait); after that, it requests whatever orientation the browser had
		// before the previous fullscreen.
		this.onShowCustomView(view, savedOrientation, customViewCallback);
		super.onShowCustomView(view, customViewCallback);
	}

	@Override
	public final void onShowCustomView(final View view, final int requestedOrientation, final CustomViewCallback customViewCallback)
	{
		Logger.logDebug("ActBrower", "onShowCustomView   view : " + view + "     parent:" + view.getParent());
		if (browser.customView != null)
		{
			// something is already in fullscreen mode, just get lost for a while
			customViewCallback.onCustomViewHidden();
			return;
		}

		// Below API 14, or when the version string fails to parse and gives 0, nothing is shown
		// and the callback is kept for no later hide.
		if (InnerBrowser.getSdkVersion() >= 14)
		{
			browser.toolbar.setVisibility(View.GONE);
			browser.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// set video view as fullscreen container
			browser.fullscreenContainer.addView(view);

			browser.customView = view;
			this.customViewCallback = customViewCallback;
			// The browser's current orientation is saved before the requested one is applied, so
			// onHideCustomView can restore it.
			savedOrientation = browser.getRequestedOrientation();
			browser.fullscreenContainer.setVisibility(View.VISIBLE);
			browser.setRequestedOrientation(requestedOrientation);
			// The custom view is redrawn 1.5 s later; the task checks for null in case fullscreen
			// has already ended by then.
			new Handler(Looper.getMainLooper()).postDelayed(new InvalidateCustomViewTask(this), 1500);
		}
	}

	@Override
	public final void onHideCustomView()
	{
		Logger.logDebug("ActBrower", "onHideCustomView  enter");
		// A hide without an active show is ignored, so repeated back presses or duplicate
		// callbacks do nothing.
		if (browser.customView == null)
		{
			return;
		}

		browser.toolbar.setVisibility(View.VISIBLE);

		WindowManager.LayoutParams attrs = browser.getWindow().getAttributes();
		// Only the fullscreen bit is cleared in the window attributes; the other flags stay as
		// they were.
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		browser.getWindow().setAttributes(attrs);
		browser.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		browser.customView.setVisibility(View.GONE);
		// remove the custom view from the fullscreen container
		browser.fullscreenContainer.removeView(browser.customView);

		browser.customView = null;
		browser.fullscreenContainer.setVisibility(View.GONE);

		// Any exception from the page's callback is swallowed, so the remaining steps, the redraw
		// task and the orientation restore, still run.
		try
		{
			customViewCallback.onCustomViewHidden();
		}
		catch (Exception e)
		{

		}
		new Handler(Looper.getMainLooper()).postDelayed(new InvalidateContentTask(this), 1500);
		browser.setRequestedOrientation(savedOrientation);
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress)
	{
		super.onProgressChanged(view, newProgress);
		// At 100 the pull-to-refresh spinner started by PullRefreshListener is stopped; lower
		// values leave it spinning.
		if (newProgress == 100) {     
		browser.swipeRefresh.setRefreshing(false);     
		}
		Logger.logInfo("ActBrower", "onProgressChanged newProgress = " + newProgress);
	}


	@Override
	public final void onCloseWindow(WebView window)
	{
		Logger.logInfo("ActBrower", "onCloseWindow");
		super.onCloseWindow(window);
		// A page closing its window closes the whole browser activity.
		browser.finish();
	}

	@Override
	public final boolean onCreateWindow(final WebView view, final boolean dialog, final boolean userGesture, final Message resultMsg)
	{
		// The new WebView only catches the first URL of the popup; the transport must hold it
		// before sendToTarget, and returning true tells WebView a window was supplied.
		final WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		final WebView childView = new WebView(browser);

		childView.setWebViewClient(new ChildWindowClient(this, view));

		transport.setWebView(childView);
		resultMsg.sendToTarget();

		return true;
	}

	@Override
	public final void onReceivedTitle(WebView view, String title)
	{
		super.onReceivedTitle(view, title);
		browser.setTitleText(title);
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater)
	{
		// Each request for more space is granted at twice the estimated size; for example, an
		// estimate of 5 MB yields a 10 MB quota.
		quotaUpdater.updateQuota(estimatedSize * 2);
	}

}
