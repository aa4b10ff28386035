/*
 * Receives image loader callbacks for the boot image requested by ConfigResponseHandler. Only
 * completion acts: it finds the downloaded file in the loader's disk cache and hands its absolute
 * path to the welcome activity. Failure is only logged, and start and cancel are ignored.
 */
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

	BootImageLoadListener(ConfigResponseHandler parent)
	{
		this.parent = parent;
	}

	public final void onLoadingCancelled(String imageUrl, View view)
	{
	}

	public final void onLoadingComplete(String imageUrl, View view, Bitmap bitmap)
	{
		// The file is looked up by the same URL that was passed to loadImage, which the caller
		// requested with cacheOnDisk(true).
		String path = ImageLoader.getInstance().getDiskCache().get(imageUrl).getAbsolutePath();
		Logger.logDebug(WelcomeActivity.TAG, (new StringBuilder("download boot image complete ")).append("   imageUrl:").append(imageUrl).append("      sdPath:").append(path).toString());
		parent.activity.onBootImageDownloaded(path);
	}

	public final void onLoadingFailed(String imageUrl, View view, FailReason failReason)
	{
		Logger.logDebug(WelcomeActivity.TAG, "download boot image failed");
	}

	public final void onLoadingStarted(String imageUrl, View view)
	{
	}

	final ConfigResponseHandler parent;
}
