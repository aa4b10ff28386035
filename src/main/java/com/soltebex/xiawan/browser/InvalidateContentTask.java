/*
 * Posted by InnerBrowserChromeClient 1.5 s after leaving fullscreen, to force a redraw of the
 * browser's main content.
 */
package com.soltebex.xiawan.browser;

final class InvalidateContentTask implements Runnable
{
	final InnerBrowserChromeClient chromeClient;

	/**
	 * 通知自定义content更新屏幕
	 * 
	 * @param chromeClient
	 *            InnerBrowserChromeClient
	 */
	InvalidateContentTask(InnerBrowserChromeClient chromeClient)
	{
		this.chromeClient = chromeClient;
	}

	@Override
	public final void run()
	{
		chromeClient.browser.mainContent.invalidate();
	}
}
