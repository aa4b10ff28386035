/*
 * Listener for the school list download started by ConfigResponseHandler: a successful download
 * only logs the saved path, and an error is ignored.
 */
package com.soltebex.xiawan;

import com.soltebex.xiawan.util.FileDownloader;
import com.soltebex.xiawan.util.Logger;

final class SchoolListDownloadListener
	implements FileDownloader.DownloadListener2
{

	SchoolListDownloadListener(ConfigResponseHandler parent)
	{
		this.parent = parent;
	}

	public final void onError()
	{
	}

	public final void onSuccess(String path)
	{
		Logger.logInfo(WelcomeActivity.TAG, (new StringBuilder("-----\u5B66\u6821\u5217\u8868\u5DF2\u4E0B\u8F7D\uFF1A")).append(path).toString());
	}

	final ConfigResponseHandler parent;
}
