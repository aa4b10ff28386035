/*
 * Listener for the city list download started by ConfigResponseHandler: a successful download only
 * logs the saved path, and an error is ignored.
 */
package com.soltebex.xiawan;

import com.soltebex.xiawan.util.FileDownloader;
import com.soltebex.xiawan.util.Logger;

final class CityListDownloadListener
	implements FileDownloader.DownloadListener2
{

	CityListDownloadListener(ConfigResponseHandler handler)
	{
		parent = handler;
	}

	public final void onError()
	{
	}

	public final void onSuccess(String path)
	{
		Logger.logInfo(WelcomeActivity.TAG, (new StringBuilder("-----\u57CE\u5E02\u5217\u8868\u5DF2\u4E0B\u8F7D\uFF1A")).append(path).toString());
	}

	final ConfigResponseHandler parent;
}
