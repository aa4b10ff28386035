/*
 * Checks how the in-app browser wires its WebView, with no server involved. setUp opens a local
 * page and confirms the WebView was asked to load it. Each test takes the clients the browser
 * installed from the WebView shadow and calls their callbacks directly, standing in for the
 * engine. Pull-to-refresh goes through the swipe layout's listener and progress updates, links
 * through URL overriding, and new windows through a WebViewTransport message.
 */
package com.soltebex.xiawan.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.FanrApp;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app browser's own behaviour: pull to refresh, links, other schemes, new windows. */
@RunWith(RobolectricTestRunner.class)
public class InnerBrowserTest {
	/**
	 * Nothing serves this page; the shadow WebView only records the URLs it is asked to load.
	 */
	private static final String PAGE = "http://127.0.0.1:" + AppTestSupport.PORT + "/web/baike/post_detail?post_id=1";
	private InnerBrowser browser;

	@Before
	public void setUp() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		browser = Robolectric.buildActivity(InnerBrowser.class, new Intent(app, InnerBrowser.class).putExtra("url", PAGE))
				.setup().get();
		assertEquals(PAGE, shadowOf(browser.webView).getLastLoadedUrl());
	}

	@Test
	public void pullToRefreshReloadsUntilThePageHasLoaded() throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		// The refreshing flag is set by hand, as a user's pull would set it, so the test can later
		// see it cleared.
		browser.swipeRefresh.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(browser.swipeRefresh)).onRefresh();
		assertEquals(1, shadowOf(browser.webView).getReloadInvocations());

		WebChromeClient chrome = shadowOf(browser.webView).getWebChromeClient();
		// Progress below 100 keeps the spinner showing; only 100 stops it.
		chrome.onProgressChanged(browser.webView, 60);
		assertTrue(browser.swipeRefresh.isRefreshing());
		chrome.onProgressChanged(browser.webView, 100);
		assertFalse(browser.swipeRefresh.isRefreshing());
	}

	@Test
	public void linksLoadHereAndOtherSchemesGoToTheSystem() {
		WebViewClient client = shadowOf(browser.webView).getWebViewClient();
		String link = "http://127.0.0.1:" + AppTestSupport.PORT + "/web/baike/post_detail?post_id=2";
		// Returning true means the browser handles the link itself, loading it in the same WebView
		// and keeping it in url.
		assertTrue(client.shouldOverrideUrlLoading(browser.webView, link));
		assertEquals(link, shadowOf(browser.webView).getLastLoadedUrl());
		assertEquals(link, browser.url);

		// A tel: link is handed to the system as ACTION_VIEW with NEW_TASK, and the WebView stays
		// on the previous page.
		assertTrue(client.shouldOverrideUrlLoading(browser.webView, "tel:10086"));
		Intent dial = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		assertTrue((dial.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(link, shadowOf(browser.webView).getLastLoadedUrl());
	}

	@Test
	public void aNewWindowOpensInThePage() {
		WebView.WebViewTransport transport = browser.webView.new WebViewTransport();
		// Plays the engine's request for a new window: a message that carries a transport for the
		// new WebView.
		Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		// onCreateWindow returns true and places a child WebView in the transport.
		assertTrue(shadowOf(browser.webView).getWebChromeClient().onCreateWindow(browser.webView, false, true, msg));

		WebView child = transport.getWebView();
		String popup = "http://127.0.0.1:" + AppTestSupport.PORT + "/web/baike/post_detail?post_id=3";
		shadowOf(child).getWebViewClient().onPageStarted(child, popup, null);
		// The first URL started in the child is loaded in the main WebView; this later start does
		// not change what was loaded last.
		shadowOf(child).getWebViewClient().onPageStarted(child, "http://127.0.0.1/elsewhere", null);
		assertEquals(popup, shadowOf(browser.webView).getLastLoadedUrl());
	}
}
