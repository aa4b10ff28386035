/*
 * Posted 1.5 s after entering fullscreen to redraw the custom view; the null check covers
 * fullscreen having ended within that delay.
 */
package com.soltebex.xiawan.browser;

final class InvalidateCustomViewTask implements Runnable
{
	final InnerBrowserChromeClient chromeClient;

	/**
	 * 通知自定义global view更新屏幕
	 * 
	 * @param chromeClient
	 *            InnerBrowserChromeClient
	 */
	InvalidateCustomViewTask(InnerBrowserChromeClient chromeClient)
	{
		this.chromeClient = chromeClient;
	}

	@Override
	public final void run()
	{
		if (chromeClient.browser.customView != null)
			chromeClient.browser.customView.invalidate();
	}
}
