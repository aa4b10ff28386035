/*
 * Activity that shows one web page in a ProgressWebView under a title bar, with pull-to-refresh
 * and swipe-back from SwipeBackActivity. onCreate configures the view, installs
 * InnerBrowserChromeClient (fullscreen video, new windows, title, progress) and InnerBrowserClient
 * (navigation, SSL), then loads the URL taken from the intent or from saved state. The clients
 * write back into the shared fields here: url tracks the latest navigation, and customView with
 * fullscreenContainer holds fullscreen state. onBackPressed, onPause and finish read these fields
 * to leave fullscreen, step back through history, or blank the page and detach the view before the
 * activity goes away.
 */
package com.soltebex.xiawan.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.Logger;
import com.soltebex.xiawan.widget.progresswebview.ProgressWebChromeClient;
import com.soltebex.xiawan.widget.progresswebview.ProgressWebView;

public class InnerBrowser extends SwipeBackActivity
{
	public ProgressWebView webView = null;

	private WebSettings webSettings = null;

	private ProgressWebChromeClient chromeClient = null;

	private WebViewClient webViewClient = null;

	/**
	 * Updated by InnerBrowserClient on every in-page navigation, so onSaveInstanceState stores the
	 * page last navigated to, not only the first one.
	 */
	public String url = null;

	protected View toolbar;

	FrameLayout fullscreenContainer;

	FrameLayout mainContent;

	/**
	 * Non-null only while InnerBrowserChromeClient shows fullscreen content; onBackPressed and the
	 * chrome client test it to know whether fullscreen is active.
	 */
	View customView = null;
    
	SwipeRefreshLayout swipeRefresh;
	
	/** {@inheritDoc} */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_club_help);
		// The title bar is what a fullscreen video hides and brings back.
		toolbar = getTitleBar();

		fullscreenContainer = (FrameLayout) findViewById(R.id.fullscreen_custom_content);
		mainContent = (FrameLayout) findViewById(R.id.main_content);
		swipeRefresh= (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefresh.setColorSchemeResources(R.color.pull_refresh_color_1, R.color.pull_refresh_color_2,R.color.pull_refresh_color_3);
		swipeRefresh.setOnRefreshListener(new PullRefreshListener(this));
		webView = (ProgressWebView) findViewById(R.id.webview_player);
		
		// Appends a token to the default agent string; for example, "... Mobile Safari/537.36"
		// becomes "... Mobile Safari/537.36 weishao".
		String ua = webView.getSettings().getUserAgentString();
		ua += " weishao";
		webView.getSettings().setUserAgentString(ua);
		setProgressBarVisibility(true);

		webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// File access is turned off; the two file-URL settings exist only from API 16, hence the
		// version guard.
		webSettings.setAllowFileAccess(false);
		if (android.os.Build.VERSION.SDK_INT >= 16)
		{
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		// With multiple windows on, script-opened windows reach
		// InnerBrowserChromeClient.onCreateWindow, which sends their first URL back to this view
		// through ChildWindowClient.
		webSettings.setSupportMultipleWindows(true);
		// From API 11, the on-screen zoom buttons are hidden while built-in zoom stays enabled, so
		// pinch zoom still works; older versions keep the buttons.
		if (android.os.Build.VERSION.SDK_INT >= 11)
		{
			webSettings.setDisplayZoomControls(false);
		}
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);

		webSettings.setDatabaseEnabled(true);
		// Web databases go into the app's private "database" directory, which getDir creates if it
		// is missing.
		final String dbPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dbPath);
		webSettings.setDomStorageEnabled(true);
		webView.setDownloadListener(new DownloadStarter());
		// Subclass hook; it runs after the default settings, so it can override them, but the two
		// clients are installed after it and would replace any client it sets.
		onBrowserSetup();

		chromeClient = new InnerBrowserChromeClient(this, webView);
		webViewClient = new InnerBrowserClient(this);

		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);

		Intent intent = getIntent();
		String _url = intent.getStringExtra("url");
		String savedUrl = null;
		if (savedInstanceState != null)
		{
			savedUrl = savedInstanceState.getString("url");
		}

		// The intent extra takes precedence; saved state is used only when the extra is null or
		// empty. If both are empty, url keeps its current value, which is null on a fresh
		// instance.
		if (!TextUtils.isEmpty(_url))
		{
			url = _url;
		}
		else if (!TextUtils.isEmpty(savedUrl))
		{
			url = savedUrl;
		}

		Logger.logInfo("ActBrower", "onCreate   browser:" + this.toString() + "      url:" + url);
		webView.loadUrl(url);
	}

	/**
	 * Empty by default; subclasses override it to adjust webSettings or webView before the clients
	 * are attached and the first load starts.
	 */
	protected void onBrowserSetup()
	{
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		Logger.logInfo("ActBrower", "onRestoreInstanceState " + url);
		// Android calls this after onCreate, when the load has already begun, so it only resets
		// the url field that the next onSaveInstanceState will store.
		url = savedInstanceState.getString("url");

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putString("url", url);
		Logger.logInfo("ActBrower", "onSaveInstanceState " + url);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed()
	{
		Logger.logInfo("ActBrower", "back key pressed");

		// Back leaves fullscreen first, then steps back through web history, and closes the
		// activity only when no history is left.
		if (customView != null)
		{
			chromeClient.onHideCustomView();
		}
		else
		{
			if (webView.canGoBack())
			{
				webView.goBack();
			}
			else
			{
				finish();
			}
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		if (webView != null)
		{
			// Loading is stopped right after finishing, so no further navigation callbacks arrive
			// for a closing screen.
			webView.stopLoading();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (webView != null)
		{

			webView.setVisibility(View.GONE);
		}

		Logger.logDebug("ActBrower", "activity onDestrpy");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (webView != null)
		{
			webView.onResume();
		}
		if (toolbar == null)
		{
			return;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (webView != null)
		{
			// When the activity is closing, the page is replaced by about:blank and the whole view
			// tree by an empty layout, which detaches the web view before it is paused.
			if (isFinishing())
			{
				webView.loadUrl("about:blank");
				setContentView(new FrameLayout(this));
			}
			webView.onPause();
		}
		Logger.logDebug("ActBrower", "activity onPause");
	}

	/**
	 * Parses the SDK string; for example "19" gives 19. On a parse failure it returns 0, so every
	 * "at least" version check fails and fullscreen handling is skipped.
	 */
	public static int getSdkVersion()
	{
		int version = 0;
		try
		{
			version = Integer.parseInt(Build.VERSION.SDK);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Downloads are not fetched here; the download URL is handed to whatever app handles
	 * ACTION_VIEW for it.
	 */
	final class DownloadStarter implements DownloadListener
	{

		@Override
		@SuppressWarnings("synthetic-access")
		public final void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength)
		{
			Logger.logInfo("ActBrower", "onDownloadStart:" + url + " " + userAgent + " " + contentDisposition + " " + mimeType + " " + contentLength);
			final Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			InnerBrowser.this.startActivity(intent);
		}
	}

	@Override
	protected final void applyCloseIcon(final Intent intent)
	{
		// The parent sets up the icon first, then the drawable is swapped for the close image, so
		// this screen's back button shows a close mark.
		super.applyCloseIcon(intent);
		backIcon.setImageResource(R.drawable.action_icon_close_sel);
	}
}
