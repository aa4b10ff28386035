/*
 * Pull-to-refresh handler that reloads the browser's current page; InnerBrowserChromeClient stops
 * the spinner once progress reaches 100.
 */
package com.soltebex.xiawan.browser;

import android.support.v4.widget.SwipeRefreshLayout;

final class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		final InnerBrowser browser;

		/**
		 * 下拉刷新浏览器
		 * 
		 * @param browser
		 *            自定义浏览器
		 */
		PullRefreshListener(final InnerBrowser browser) {
			this.browser = browser;
		}

		@Override
		public final void onRefresh() {
			browser.webView.reload();
		}
	}
