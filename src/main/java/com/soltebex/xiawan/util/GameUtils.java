/*
 * Static helpers for the game screens. A game's numeric status and its "yyyy-MM-dd HH:mm:ss" begin
 * and end times are turned into a STATE, and that state into display text or a countdown.
 * getGameState feeds both status-text methods, which call the private countdown formatter only for
 * NOT_START. Other helpers send in-process local broadcasts, open the preview and detail
 * activities, and copy a GameInfo into a GameBrief. The share helper checks that the target client
 * is installed, then hands OnekeyShare a typed copy of the cached image. Every time check reads
 * the device clock on each call, and no state is kept between calls.
 */
package com.soltebex.xiawan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.GameShowActivity;
import com.soltebex.xiawan.activity.PhotoPreviewActivity;
import com.soltebex.xiawan.beans.GameBrief;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.GameInfo.STATE;
import com.soltebex.xiawan.widget.PoastToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class GameUtils {

	/**
	 * Returns true only when beginTime parses and lies strictly before now. An empty or
	 * unparseable string counts as not started, so getGameState then reports NOT_START.
	 */
	private static boolean hasStarted(String beginTime) {
		boolean hasStarted = false;
		if (!TextUtils.isEmpty(beginTime)) {
			Date current = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.CHINA);
			Date date = null;
			try {
				date = format.parse(beginTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (date != null) {
				hasStarted = date.before(current);
			}
		}
		return hasStarted;
	}
	
	/**
	 * Uses the same rule for the end time. An empty or unparseable endTime counts as not ended, so
	 * a started game with a bad end time stays ON_GOING.
	 */
	public static boolean hasEnded(String endTime) {
		boolean hasEnded = false;
		if (!TextUtils.isEmpty(endTime)) {
			Date current = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.CHINA);
			Date date = null;
			try {
				date = format.parse(endTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (date != null) {
				hasEnded = date.before(current);
			}
		}
		return hasEnded;
	}

	/**
	 * Status 0 and 3 are resolved from the clock: before begin gives NOT_START, before end gives
	 * ON_GOING, otherwise FINISHED. Codes 1, 2 and 4 map directly, and any other code returns
	 * null.
	 */
	public static STATE getGameState(GameInfo info) {
		STATE state = null;
		if (info.getStatus() == 0 || info.getStatus() == 3) {
			if (!hasStarted(info.getBegin_time())) {
				state = STATE.NOT_START;
			} else if (!hasEnded(info.getEnd_time())) {
				state = STATE.ON_GOING;
			} else {
				state = STATE.FINISHED;
			}
		} else if (info.getStatus() == 1) {
			state = STATE.INTERRUPTED;
		} else if (info.getStatus() == 2) {
			state = STATE.DELETED;
		} else if (info.getStatus() == 4) {
			state = STATE.SHIELD;
		}
		return state;
	}

	/**
	 * Applies the same mapping as the GameInfo overload to a GameBrief's fields.
	 */
	public static STATE getGameState(GameBrief brief) {
		STATE state = null;
		if (brief.getStatus() == 0 || brief.getStatus() == 3) {
			if (!hasStarted(brief.getBegin_time())) {
				state = STATE.NOT_START;
			} else if (!hasEnded(brief.getEnd_time())) {
				state = STATE.ON_GOING;
			} else {
				state = STATE.FINISHED;
			}
		} else if (brief.getStatus() == 1) {
			state = STATE.INTERRUPTED;
		} else if (brief.getStatus() == 2) {
			state = STATE.DELETED;
		} else if (brief.getStatus() == 4) {
			state = STATE.SHIELD;
		}
		return state;
	}
	
	public static String getBroadcastGameStatusText(Context context,GameInfo info){
		STATE state = getGameState(info);
		String text = null;
		// The status must be 0 to 4, because a null state cannot be switched on.
		switch (state) {
		case NOT_START:
			text = getStartCountdownText(info.getBegin_time());
			break;
		case ON_GOING:
			text = context.getString(R.string.activity_status_ing);
			break;
		case INTERRUPTED:
			text = context.getString(R.string.activity_status_interrupted);
			break;
		case FINISHED:
			text = context.getString(R.string.activity_status_finished);
			break;
		case DELETED:
			text = context.getString(R.string.activity_status_deleted);
			break;
		// SHIELD lands here, so shielded games get null text.
		default:
			break;
		}
		return text;
	}

	/**
	 * Formats the enrollment deadline, parsed as "yyyy-MM-dd HH:mm", as remaining days or hours.
	 * An unparseable deadline, or one already passed, gives an empty string.
	 */
	public static String getEnrollCountdownText(GameInfo info) {
		long current = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.CHINA);
		Date deadLine;
		try {
			deadLine = format.parse(info
					.getEnroll_deadline());
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		// 8.64E07 is the number of milliseconds in a day. For example, 1.6 days left rounds to
		// "(剩余2天)", while one day or less falls through to the hour branch.
		double distanceDays = (deadLine.getTime() - current)
				/ 8.64E07;
		String text = "";
		if (distanceDays > 1) {
			text = "(剩余" + Math.round(distanceDays) + "天)";
		} else {
			double distanceHours = (deadLine.getTime() - current)
					/ 3600000.0;
			// Only a future deadline shows hours. With 20 minutes left, 0.33 hours rounds to 0 and
			// is shown as one hour rather than zero.
			if(distanceHours > 0){
				long hours = Math.round(distanceHours);
				if(distanceHours >= 0){
					if(hours == 0){
						text = "(剩余1小时)";
					}else{
						text = "(剩余" + hours + "小时)";
					}
				}
			}
		}
		return text;
	}
	
	/**
	 * Returns true once now is past the deadline. An unparseable deadline reports not passed.
	 */
	public static boolean isEnrollDeadlinePassed(GameInfo info){
		boolean isPassed = false;
		long current = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.CHINA);
		Date deadLine;
		try {
			deadLine = format.parse(info
					.getEnroll_deadline());
		} catch (ParseException e) {
			e.printStackTrace();
			return isPassed;
		}
		if(current > deadLine.getTime()){
			isPassed = true;
		}
		return isPassed;
	}

	/**
	 * Mirrors getBroadcastGameStatusText for a GameBrief, with the same null result for SHIELD.
	 */
	public static String getStatusText(Context context, GameBrief brief) {
		STATE state = getGameState(brief);
		String text = null;
		switch (state) {
		case NOT_START:
			text = getStartCountdownText(brief.getBegin_time());
			break;
		case ON_GOING:
			text = context.getString(R.string.activity_status_ing);
			break;
		case INTERRUPTED:
			text = context.getString(R.string.activity_status_interrupted);
			break;
		case FINISHED:
			text = context.getString(R.string.activity_status_finished);
			break;
		case DELETED:
			text = context.getString(R.string.activity_status_deleted);
			break;
		default:
			break;
		}
		return text;
	}

	/**
	 * 仅供内部使用。距离开始时间超过7天，则不显示开始倒计时，显示“未开始”，
	 * 距离开始时间超过1天且不超过7天的显示天数格式为：“1天后开始”，
	 * 距离开始时间超过1小时且不超过1天的显示小时格式为：“1小时后开始”，
	 * 距离开始时间不超过1小时的显示：“即将开始”
	 */
	private static String getStartCountdownText(String begin_time) {
		// An unparseable begin_time falls back to "未开始".
		long current = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		Date date = null;
		try {
			date = format.parse(begin_time);
		} catch (ParseException e) {
			e.printStackTrace();
			return "未开始";
		}
		double distanceDays = (date.getTime() - current)
				/ 8.64E07;
		String text = null;
		if (distanceDays > 7) {
			text = "未开始";
		} else {
			if (distanceDays > 1) {
				// Days and hours are truncated, not rounded, so 2.9 days shows "2天后开始". A begin
				// time already past gives a negative distance and therefore "即将开始".
				text = (int) distanceDays + "天后开始";
			} else {
				double distanceHours = ((double) date.getTime() - current)
						/ 3.6E06;
				if (distanceHours > 1) {
					text = (int) distanceHours + "小时后开始";
				} else {
					text = "即将开始";
				}
			}
		}
		return text;
	}

	/**
	 * Starts PhotoPreviewActivity with the image address under the "url" extra.
	 */
	public static void openPhotoPreview(Activity activity, String url) {
		Intent intent = new Intent(activity, PhotoPreviewActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	/**
	 * Sends through LocalBroadcastManager on the application instance, so only receivers
	 * registered in this process for the matching action see it. The changed GameInfo travels
	 * under "game_info".
	 */
	public static void broadcastGameInfoChanged(GameInfo info) {
		Intent intent = new Intent();
		intent.setAction("com.soltebex.xiawan.game_info_changed");
		intent.putExtra("game_info", info);
		LocalBroadcastManager.getInstance(FanrApp.getInstance())
				.sendBroadcast(intent);
	}
	
	/**
	 * Carries no extras, so receivers learn only that the event happened.
	 */
	public static void broadcastPaySuccess(){
		Intent intent = new Intent();
		intent.setAction("com.soltebex.xiawan.game_pay_success");
		LocalBroadcastManager.getInstance(FanrApp.getInstance())
				.sendBroadcast(intent);
	}
	
	public static void broadcastGameJoined(){
		Intent intent = new Intent();
		intent.setAction("com.soltebex.xiawan.game_joined");
		LocalBroadcastManager.getInstance(FanrApp.getInstance())
				.sendBroadcast(intent);
	}

	/**
	 * 分享到平台之前检测客户端是否已安装
	 * 
	 * @param platformName 分享的平台名字，Wechat/WechatMoments/QZone/QQ等
	 */
	public static void shareToPlatform(Context context, String title,
			String url, String text, String imageUrl, String comment,
			PlatformActionListener listener, String platformName) {
		// An unrecognised platform name skips the install check and goes straight to sharing.
		boolean doInstalled = true;
		String clientName = "";
		if("Wechat".equals(platformName)){
			doInstalled = isAppInstalled(context, "com.tencent.mm");
			clientName = "微信";
		}else if("WechatMoments".equals(platformName)){
			doInstalled = isAppInstalled(context, "com.tencent.mm");
			clientName = "微信";
		}else if("QQ".equals(platformName)){
			// QQ counts as installed if either client package is present, and QZone also accepts
			// its own app.
			doInstalled = doInstalled = isAppInstalled(context,
					"com.tencent.mobileqq")
					|| isAppInstalled(context, "com.tencent.minihd.qq");
			clientName = "QQ";
		}else if("QZone".equals(platformName)){
			doInstalled = doInstalled = isAppInstalled(context, "com.qzone")
					|| isAppInstalled(context, "com.tencent.mobileqq")
					|| isAppInstalled(context, "com.tencent.minihd.qq");
			clientName = "QQ或QQ空间";
		}
		// The toast is posted as a ToastRunnable through the app's main handler instead of being
		// shown directly from here.
		if (!doInstalled) {
			String message = "请先安装" + clientName + "客户端";
			FanrApp.getInstance().getMainHandler()
					.post(new ToastRunnable(context, message));
		}
		if (!doInstalled) {
			// Tells the listener the share was cancelled, so the listener must be non-null on this
			// path.
			listener.onCancel(null, 0);
		} else {
			// The image is passed both as a typed local copy from the image loader's disk cache
			// and as its URL. The local path is empty when nothing usable is cached.
			OnekeyShare oks = new OnekeyShare();
			// 分享时Notification的图标和文字
			oks.setNotification(R.drawable.ic_launcher,context.getString(R.string.app_name));
			// title标题
			oks.setTitle(title);
			// titleUrl是标题的网络链接
			oks.setTitleUrl(url);
			// text是分享文本
			oks.setText(text);
			// imagePath是图片的本地路径
			oks.setImagePath(getCachedImagePath(imageUrl));
			// imageUrl是图片的网络路径
			oks.setImageUrl(imageUrl);
			// comment是我对这条分享的评论
			oks.setComment(comment);
			oks.setUrl(url);
			// site是分享此内容的网站名称
			oks.setSite(context.getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl("http://www.vendor.example");

			// 是否直接分享（true则直接分享）
			oks.setSilent(false);

			// 设置编辑页面背景主题
			if(OnekeyShareTheme.SKYBLUE.toString()
					.toLowerCase(Locale.CHINA).equals("classic")){
				oks.setTheme(OnekeyShareTheme.SKYBLUE);
			}else{
				oks.setTheme(OnekeyShareTheme.CLASSIC);
			}
			oks.setDialogMode();
			oks.disableSSOWhenAuthorize();
			oks.setCallback(listener);
			// Only a non-null name pins the share to one platform.
			if(platformName != null){
				oks.setPlatform(platformName);
			}
			oks.show(context);
		}
	}

	/**
	 * Scans the full installed-application list for an exact package-name match on every call.
	 */
	private static boolean isAppInstalled(Context context, String uri) {
		PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> appInfoList = packageManager
				.getInstalledApplications(0);
		boolean installed = false;
		for (ApplicationInfo appInfo : appInfoList) {
			if (appInfo.packageName.equals(uri)) {
				installed = true;
				break;
			}
		}
		return installed;
	}

	/**
	 * 获取分享缓存的图片路径
	 */
	private static String getCachedImagePath(String imageUrl) {
		// Returns "" when the URL is not in the disk cache, when the header matches none of the
		// listed types, or when anything throws.
		String imagePath = "";
		File imageFile = ImageLoader.getInstance().getDiskCache().get(imageUrl);
		if (imageFile != null && imageFile.exists()) {
			try {
				String FILE_TYPE = "";
				FileInputStream is = new FileInputStream(imageFile);
				byte[] b = new byte[2];
				/*
				 * 读取文件头2个字节判断图片类型
				 */
				int n = is.read(b);
				is.close();
				if (n != -1) {
					String filetypeHex = "";
					for (int i = 0; i < b.length; i++) {
						// Each header byte is appended as an unsigned decimal, not hex. For
						// example, bytes 255 and 216 give "255216", which selects ".jpg".
						filetypeHex += Integer.toString((b[i] & 0xFF));
					}
					int value = Integer.valueOf(filetypeHex);
					if (value == 255216) {
						FILE_TYPE = ".jpg";
					} else if (value == 13780) {
						FILE_TYPE = ".png";
					} else if (value == 6677) {
						FILE_TYPE = ".bmp";
					} else if (value == 7173 || value == 8273) {
						FILE_TYPE = ".gif";
					}
				}
				if (!TextUtils.isEmpty(FILE_TYPE)) {
					// The copy is placed beside the cached file and named by the current
					// milliseconds plus the extension, so each call leaves a new copy.
					File targetFile = new File(imageFile.getParent()
							+ File.separator + System.currentTimeMillis()
							+ FILE_TYPE);
					copyFile(imageFile, targetFile);
					imagePath = targetFile.getAbsolutePath();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return imagePath;
	}

	/**
	 * Copies in 1 KB chunks and returns true after both streams close, or false on an IOException.
	 */
	private static boolean copyFile(File fromFile, File toFile) {
		try {
			FileInputStream fosfrom = new FileInputStream(fromFile);
			FileOutputStream fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c); // 将内容写到新文件当中
			}
			fosfrom.close();
			fosto.close();
			Log.i("=====", "=====copyFileFrom:" + fromFile.getAbsolutePath());
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	
	/**
	 * 返回与当前时间的差距天数，剩余不足1天时返回1，时间为空时返回0
	 */
	public static int getRemainingDays(String endTime) {
		// Starts at 1, so an unparseable endTime also reports one day.
		int days = 1;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		if (TextUtils.isEmpty(endTime)) {
			days = 0;
		} else {
			Date date = null;
			try {
				date = format.parse(endTime);
				long diff = date.getTime() - System.currentTimeMillis();
				// Anything up to one full day ahead counts as 1. Beyond that, whole days are
				// truncated, so 2.5 days gives 2, and a past end time gives 0 or a negative count.
				if (diff <= 86400000 && diff > 0) {
					days = 1;
				} else {
					days = (int) (diff / 86400000);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return days;
	}
	
	/**
	 * Read and like counts are strings in GameInfo and must hold integers, since Integer.parseInt
	 * throws NumberFormatException otherwise.
	 */
	public static GameBrief toGameBrief(GameInfo info){
		GameBrief brief = new GameBrief();
		brief.setGame_id(info.getGame_id());
		brief.setBegin_time(info.getBegin_time());
		brief.setEnd_time(info.getEnd_time());
		brief.setDesc_pic(info.getDesc_pic());
		brief.setGame_name(info.getGame_name());
		brief.setType(info.getType());
		brief.setStatus(info.getStatus());
		brief.setSchool_id(info.getSchool_id());
		brief.setSchool_name(info.getSchool_name());
		brief.setIscrowdfunding(info.getIscrowdfunding());
		brief.setIssubscription(info.getIssubscription());
		brief.setMembers_count(info.getMembers_count());
		brief.setRead_number(Integer.parseInt(info.getRead_number()));
		brief.setLike_count(Integer.parseInt(info.getLike_count()));
		return brief;
	}
	
	public static void openGameDetail(Context context, String gameId) {
		// Without a network connection the activity is not started, and a toast is shown instead.
		if (AppUtil.isNetworkAvailable(context)) {
			Intent intent = new Intent(context, GameShowActivity.class);
			intent.putExtra("game_id", gameId);
			context.startActivity(intent);
		} else {
			PoastToast.createToast(context, R.string.toast_network_unavailable)
					.show();
		}
	}
}
