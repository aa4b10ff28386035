package com.soltebex.xiawan;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.soltebex.xiawan.util.Logger;

final class BootImageLoadListener
	implements ImageLoadingListener
{

	BootImageLoadListener(ConfigResponseHandler configresponsehandler)
	{
		parent = configresponsehandler;
	}

	public final void onLoadingCancelled(String s, View view)
	{
	}

	/**
	 * Resolves the URL to its disk-cache file, which relies on the request having set cacheOnDisk.
	 * That file path becomes the activity's boot image.
	 */
	public final void onLoadingComplete(String s, View view, Bitmap bitmap)
	{
		String s1 = ImageLoader.getInstance().getDiskCache().get(s).getAbsolutePath();
		Logger.logDebug(WelcomeActivity.TAG, (new StringBuilder("download boot image complete ")).append("   imageUrl:").append(s).append("      sdPath:").append(s1).toString());
		parent.activity.onBootImageDownloaded(s1);
	}

	/**
	 * A failed load is only logged. The activity is not notified.
	 */
	public final void onLoadingFailed(String s, View view, FailReason failreason)
	{
		Logger.logDebug(WelcomeActivity.TAG, "download boot image failed");
	}

	public final void onLoadingStarted(String s, View view)
	{
	}

	final ConfigResponseHandler parent;
}
