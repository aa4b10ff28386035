/*
 * Stand-in for ShareSDK's OnekeyShare, with only the members the app calls. It shares nowhere:
 * when a platform was set, show() records what would be shared in SHARED (memory only) and reports
 * onComplete to the callback; with none set (no chooser to pick one) it reports onCancel. Callbacks
 * are posted to the main looper.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
	private static final int ACTION_SHARE = 2;
	/** What each show() would have shared, oldest first. */
	public static final List<Map<String, Object>> SHARED = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

	private final Map<String, Object> params = new LinkedHashMap<String, Object>();
	private PlatformActionListener callback;

	public void setNotification(int icon, String title) {
		params.put("notificationIcon", icon);
		params.put("notificationTitle", title);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	public void setTheme(OnekeyShareTheme theme) {
		params.put("theme", theme);
	}

	public void setDialogMode() {
		params.put("dialogMode", true);
	}

	public void disableSSOWhenAuthorize() {
		params.put("ssoDisabled", true);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setPlatform(String platform) {
		params.put("platform", platform);
	}

	public void show(Context context) {
		final PlatformActionListener cb = callback;
		final String name = (String) params.get("platform");
		if (name != null) {
			SHARED.add(new LinkedHashMap<String, Object>(params));
		}
		if (cb == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (name == null) {
				cb.onCancel(null, ACTION_SHARE);
			} else {
				cb.onComplete(ShareSDK.getPlatform(name), ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}
}
