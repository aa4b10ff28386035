/*
 * Handles the welcome screen's HTTP responses, choosing a branch by requestCode. The config
 * response parses the cloud config, starts city and school list downloads when they are stale,
 * stores the config and lets WelcomeActivity continue; a failed or empty response calls
 * onCloudConfigFailed instead. The boot image response builds a URL from the stored config's
 * download base and, unless that image is already the cached one, loads it to disk through
 * BootImageLoadListener.
 */
package com.soltebex.xiawan;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltebex.xiawan.beans.BootImageList;
import com.soltebex.xiawan.beans.gsonwrap.ConfigBean;
import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.ConfigParser;
import com.soltebex.xiawan.util.FileChecker;
import com.soltebex.xiawan.util.FileDownloader;
import com.soltebex.xiawan.util.Logger;

import java.io.File;
import java.util.List;

final class ConfigResponseHandler extends HttpCallback
{

	ConfigResponseHandler(WelcomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResponse(HttpResponse2 response)
	{
		// Any other request code is ignored.
		switch(response.requestCode)
		{
		default:
			return;

		case 100777:
			// A null result ends this branch silently, without calling onCloudConfigFailed.
			if(response.result != null)
			{
				DataObject result = (DataObject)response.result;
				if(result.isOk())
				{
					List list = (List)result.getData();
					if(list.size() > 0)
					{
						ConfigBean config = ConfigParser.parseConfig(list);
						ConfigBean cachedConfig = AppCache.getInstance(FanrApp.getInstance()).getConfig();
						String cityListPath = (new StringBuilder()).append(AppUtil.getAppDir()).append(File.separator).append("Y2l0eV9saXN0.conf").toString();
						String schoolListPath = (new StringBuilder()).append(AppUtil.getAppDir()).append(File.separator).append("c2Nob29sX2xpc3Q=.conf").toString();
						// Fetch the file again when it is missing, when there is no cached config
						// to compare with, or when the new timestamp is strictly later. With the
						// file present and equal timestamps, the download is skipped.
						if(!FileChecker.fileExists(cityListPath) || cachedConfig == null || config.getGame_city_list_timestamp().after(cachedConfig.getGame_city_list_timestamp()))
							FileDownloader.startDownload(AppUtil.joinUrl(config.getUrl_download(), config.getGame_city_list()), cityListPath, new CityListDownloadListener(this));
						if(!FileChecker.fileExists(schoolListPath) || cachedConfig == null || config.getGame_school_list_timestamp().after(cachedConfig.getGame_school_list_timestamp()))
							FileDownloader.startDownload(AppUtil.joinUrl(config.getUrl_download(), config.getGame_school_list()), schoolListPath, new SchoolListDownloadListener(this));
						// The boot image branch reads getUrl_download from this stored config.
						FanrApp.getInstance().setConfig(config);
						activity.onConfigLoaded();
						activity.proceedWhenReady();
					} else
					{
						Logger.logInfo(WelcomeActivity.TAG, "-----\u4E91\u914D\u7F6E\u6570\u636E\u51FA\u95EE\u9898\u4E86");
						activity.onCloudConfigFailed();
					}
				} else
				{
					Logger.logInfo(WelcomeActivity.TAG, "-----\u4E91\u914D\u7F6E\u670D\u52A1\u5668\u51FA\u95EE\u9898\u4E86");
					activity.onCloudConfigFailed();
				}
			}
			break;

		case 1100001:
			if(response.result != null)
			{
				DataObject result = (DataObject)response.result;
				if(result.isOk())
				{
					BootImageList bootImageList = (BootImageList)result.getData();
					// Only the first entry of the list is used.
					if(bootImageList != null && bootImageList.list != null && bootImageList.list.size() > 0)
					{
						String imagePath = bootImageList.list.get(0).image_url;
						// Drops one leading slash before the path is appended to the download
						// base, so "/img/a.png" becomes "img/a.png". A null path stays null and
						// fails the isEmpty check below.
						if(imagePath != null && imagePath.startsWith("/"))
							imagePath = imagePath.substring(1);
						// Reads the config stored by the 100777 branch, so that response must have
						// been handled first.
						String imageUrl = (new StringBuilder()).append(FanrApp.getInstance().getConfig().getUrl_download()).append(imagePath).toString();
						if(!TextUtils.isEmpty(imagePath))
						{
							// Looks up the disk-cache file keyed by the full URL. cachedPath stays
							// null when there is none.
							File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);
							String cachedPath = null;
							if(file != null && file.exists())
								cachedPath = file.getAbsolutePath();
							// boot image already cached at the current path
							if(cachedPath != null && cachedPath.equals(activity.cachedPicPath))
								return;
							DisplayImageOptions options = (new DisplayImageOptions.Builder()).cacheOnDisk(true).build();
							ImageLoader.getInstance().loadImage(imageUrl, options, new BootImageLoadListener(this));
						}
					}
					// Logged whenever the result is ok, except when the cached-image check
					// returned early.
					Logger.logDebug("mq1231231231", (new StringBuilder("boot image : ")).append(result.getData()).toString());
				}
			}
			break;
		}
	}

	final WelcomeActivity activity;
}
