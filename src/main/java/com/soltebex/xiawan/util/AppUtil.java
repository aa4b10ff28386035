package com.soltebex.xiawan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Resources;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.soltebex.xiawan.AppCacheConfig;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.LocalBroadcastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.activity.ArticleDetailActivity;
import com.soltebex.xiawan.activity.BaseActivity;
import com.soltebex.xiawan.activity.ClubHomeIndexActivity;
import com.soltebex.xiawan.activity.UserIndexActivity;
import com.soltebex.xiawan.beans.ArticleBean;
import com.soltebex.xiawan.beans.ClubDetail;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.browser.InnerBrowser;
import com.soltebex.xiawan.lib.http.HttpConfig;
import com.soltebex.xiawan.manager.AccountManager;
import com.soltebex.xiawan.activity.ContentInputActivity;
import com.soltebex.xiawan.callback.ActivityLauncher;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.io.IOException;

/**
 * App-wide helpers: storage folders, device and version info, network state and the app's local
 * broadcasts.
 */
public final class AppUtil {

	/** The app's folder on external storage, or in its private files when none is mounted. */
	public static String getAppDir() {
		File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : FanrApp.getInstance().getFilesDir();
		return root.getAbsolutePath() + File.separator + AppCacheConfig.folderName;
	}

	public static String getAdbLogPath() {
		return getAppDir() + File.separator + "log";
	}

	/** Keeps the gallery from listing the app's pictures. */
	public static void ensureNoMediaFile() {
		File dir = new File(getAppDir());
		dir.mkdirs();
		try {
			new File(dir, ".nomedia").createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String buildDeviceId() {
		String id = Settings.Secure.getString(FanrApp.getInstance().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void sendAppExitBroadcast(Context context) {
		LocalBroadcastHelper.send(context, "com.soltebex.xiawan.appexit");
	}

	/**
	 * Opens ContentInputActivity for one text value; the caller's screen must be an ActivityLauncher
	 * (BaseActivity). The text comes back to the listener as "TextContent" under request code 7.
	 */
	public static void startContentInput(Activity activity, String title, String hint, String okText,
			PreferenceManager.OnActivityResultListener listener) {
		Intent intent = new Intent(activity, ContentInputActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("hint", hint);
		intent.putExtra("ok_text", okText);
		((ActivityLauncher) activity).startForResult(intent, 7, listener);
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getStatusBarHeight(Context context) {
		return getSystemDimension(context, "status_bar_height");
	}

	public static int getNavigationBarHeight(Context context) {
		return getSystemDimension(context, "navigation_bar_height");
	}

	private static int getSystemDimension(Context context, String name) {
		Resources res = context.getResources();
		int id = res.getIdentifier(name, "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/**
	 * The outermost activity (an activity embedded in another reports through its parent); that
	 * screen receives the activity results of pickers started for it.
	 */
	public static BaseActivity getRootActivity(Activity activity) {
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		return (BaseActivity) activity;
	}

	/** Hides the soft keyboard of the given activity (or of the screen in front). */
	public static void hideKeyboard(Context context) {
		Activity activity = context instanceof Activity ? (Activity) context
				: FanrApp.getInstance().getCurrentActivity();
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		IBinder token = (focus != null ? focus : activity.getWindow().getDecorView()).getWindowToken();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(token, 0);
	}

	public static void showKeyboard(Context context, View input) {
		input.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
	}

	/** Lets a child keep a gesture to itself: every parent stops (or resumes) intercepting touches. */
	public static void setParentsDisallowIntercept(View view, boolean disallow) {
		for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	/** base + path with exactly one '/' between them. */
	public static String joinUrl(String base, String path) {
		if (base.endsWith("/") && path.startsWith("/")) {
			return base + path.substring(1);
		}
		if (!base.endsWith("/") && !path.startsWith("/")) {
			return base + "/" + path;
		}
		return base + path;
	}

	/** Image paths from the server are relative to the download host; full urls stay as they are. */
	public static String toAbsoluteUrl(String path) {
		if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")
				|| path.startsWith("file://")) {
			return path == null ? "" : path;
		}
		return joinUrl(HttpConfig.getDownloadUrl(), path);
	}

	/** Cache folder of viewed and generated pictures. */
	public static String getVcardImageDir() {
		File dir = new File(getAppDir(), "vcard");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** Where the picture at url is cached: one file per url, keeping its extension. */
	public static String getVcardImagePath(String url) {
		int dot = url.lastIndexOf('.');
		String ext = dot > url.lastIndexOf('/') ? url.substring(dot) : "";
		return getVcardImageDir() + File.separator + Integer.toHexString(url.hashCode()) + ext;
	}

	/** Reads the school list (downloaded file, else the bundled asset) and finds the school. */
	public static SchoolBean loadSchoolById(Context context, String schoolId) {
		try {
			File file = new File(getAppDir(), "c2Nob29sX2xpc3Q=.conf");
			InputStream input = file.exists() ? new FileInputStream(file) : context.getAssets().open("school_v4.json");
			try {
				List<SchoolBean> schools = new Gson().fromJson(new InputStreamReader(input, "utf-8"),
						new TypeToken<List<SchoolBean>>() {}.getType());
				for (SchoolBean school : schools) {
					if (String.valueOf(school.getId()).equals(schoolId)) {
						return school;
					}
				}
			} finally {
				input.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void sendLoginBroadcast(Context context) {
		LocalBroadcastHelper.send(context, "com.soltebex.xiawan.logined");
	}

	public static void sendSchoolChangedBroadcast(Context context) {
		LocalBroadcastHelper.send(context, "com.soltebex.xiawan.school_changed");
	}

	/** Shows a login screen when nobody is logged in; true when logged in. */
	public static boolean isLoggedIn(Context context) {
		return FanrApp.getInstance().accountManager.checkLogin(context);
	}

	public static void openInnerBrowser(String url, Activity activity) {
		Intent intent = new Intent(activity, InnerBrowser.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	public static void openArticleDetail(Activity activity, ArticleBean article) {
		String url = FanrApp.getInstance().getConfig().getUrl_web_share() + "baike/post_detail?post_id="
				+ article.getPost_id();
		AccountManager account = FanrApp.getInstance().accountManager;
		if (account.isLoggedIn()) {
			url += "&user_id=" + account.getUser().getId() + "&verify=" + account.getUser().getVerify();
		}
		Intent intent = new Intent(activity, ArticleDetailActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("article", article);
		activity.startActivity(intent);
	}

	public static void openUserIndex(Context context, int uid, int userType) {
		Intent intent = new Intent(context, UserIndexActivity.class);
		intent.putExtra("organizer_uid", uid);
		intent.putExtra("user_type", userType);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void openClubHome(Activity activity, ClubDetail club) {
		Intent intent = new Intent(activity, ClubHomeIndexActivity.class);
		intent.putExtra("club_id", String.valueOf(club.getClub_id()));
		intent.putExtra("clubname", club.getName());
		intent.putExtra("logo", club.getLogo());
		intent.putExtra("desc", club.getDesc());
		intent.putExtra("status", String.valueOf(club.getStatus()));
		intent.putExtra("school", club.getSchool_name());
		activity.startActivity(intent);
	}

	/** Shows a loading circle in place of the list while it has no rows. */
	public static void attachLoadingEmptyView(ListView listView) {
		ListViewUtils.setEmptyView(listView, new ProgressBar(listView.getContext()));
	}
}
