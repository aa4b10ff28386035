/*
 * Application singleton that sets up process-wide services at startup and holds state shared
 * across screens. onCreate runs first. It sets the static instance, starts a worker thread,
 * creates a main-thread handler and builds the album, account and red-dot managers. It then loads
 * the cached config, rebuilds the unread-message state for the current user and wires the push
 * agent's handlers and callbacks. Activities report resume and pause so the last resumed one can
 * be fetched. A change of font scale or locale ends the process.
 */
package com.soltebex.xiawan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.soltebex.xiawan.activity.BaseActivity;
import com.soltebex.xiawan.beans.gsonwrap.ConfigBean;
import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.cache.EncryptedFileCache;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.manager.AccountManager;
import com.soltebex.xiawan.manager.AlbumManager;
import com.soltebex.xiawan.manager.RedDotManager;
import com.soltebex.xiawan.manager.UnreadMsgManager;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.CrashHandler;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.Locale;

public class FanrApp extends Application {
	private static final String TAG = FanrApp.class.getSimpleName();

	/**
	 * Set in onCreate; getInstance returns null until then.
	 */
	private static FanrApp instance;
	private PushAgent pushAgent;
	public static IUmengRegisterCallback registerCallback;
	public static IUmengUnregisterCallback unregisterCallback;
	public AlbumManager cacheManager;
	public AccountManager accountManager;
	public RedDotManager redDotManager;
	public String deviceToken = null;
	public String deviceId = "";
	private float fontScale;
	private Locale locale;
	private ConfigBean config;
	private String sessionKey = "";
	private Handler mainHandler, workerHandler;
	
	/**
	 * Last resumed activity, kept as a Context and cast by getCurrentActivity.
	 */
	private Context currentActivity;
	/**
	 * Resumes minus pauses, as reported by activities through the two methods below.
	 */
	private int activityCount;
	
	public enum ApplicationStatus {
	    READY, RUNNING, BACKGROUND, FOREGROUND
	}

	public ApplicationStatus appStatus;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		AppUtil.ensureNoMediaFile();

		ImageLoaderUtils.initImageLoader(this);// 初始化ImageLoader
		fontScale = getResources().getConfiguration().fontScale;
		locale = getResources().getConfiguration().locale;

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(instance);

		//初始化全局线程(及Handler)
		HandlerThread globalWorkerThread = new HandlerThread("global_worker_thread");
		globalWorkerThread.start();
		// Tasks posted to workerHandler run one at a time, in order, on the single background
		// thread.
		workerHandler = new Handler(globalWorkerThread.getLooper());
		mainHandler = new Handler(Looper.getMainLooper());

		// An album manager that already exists is kept rather than replaced.
		if (AlbumManager.instance == null) {
			AlbumManager.instance = new AlbumManager(instance.getApplicationContext());
		}
		cacheManager = AlbumManager.instance;
		accountManager = new AccountManager(this);
		redDotManager = new RedDotManager(instance);

		// 提取缓存config配置
		if (config == null) {
			config = AppCache.getInstance(this).getConfig();
		}

		// Must come after the managers are created, because refreshUserState reads redDotManager
		// and accountManager.
		refreshUserState();

		pushAgent = PushAgent.getInstance(this);
		pushAgent.setDebugMode(true);

		CustomMessageHandler handler = new CustomMessageHandler(this);
		pushAgent.setMessageHandler(handler);

		CustomActionHandler actionHandler = new CustomActionHandler(this);
		pushAgent.setNotificationClickHandler(actionHandler);

		// Kept in public static fields as well as handed to the agent, so other code can reach the
		// same callback objects.
		registerCallback = new RegisterCallback(this);
		pushAgent.setRegisterCallback(registerCallback);

		unregisterCallback = new UmengUnregisterCallback(this);
		pushAgent.setUnregisterCallback(unregisterCallback);
	}
	
	/**
	 * Rebuilds the unread-message state for whoever is logged in. A logged-out user gets no cache
	 * and an empty list. A logged-in user gets an encrypted file cache named by the user id and
	 * the messages it loads, with null replaced by an empty list. A refresh follows in both cases.
	 * It runs at startup, after resetAccount and from refreshUser.
	 */
	private void refreshUserState() {
		redDotManager.loadPrefs();
		UnreadMsgManager.app = this;
		UnreadMsgManager unreadMsgManager = UnreadMsgManager.Holder.INSTANCE;
		if (!instance.accountManager.isLoggedIn()) {
			unreadMsgManager.cache = null;
			unreadMsgManager.messages = new ArrayList<>();
		} else {
			// per-user cache, keyed by the user id
			String userId = String.valueOf(instance.accountManager.getUser().getId());
			unreadMsgManager.cache = new EncryptedFileCache(userId);
			unreadMsgManager.messages = unreadMsgManager.loadMessages();
			if (unreadMsgManager.messages == null) {
				unreadMsgManager.messages = new ArrayList<>();
			}
		}
		unreadMsgManager.refresh(true, true);
	}
	
	public static FanrApp getInstance() {
		return instance;
	}

	/**
	 * Logs out: broadcasts app exit, clears the user in memory, saves null to the cache, then
	 * rebuilds the unread state as logged out.
	 */
	public final void resetAccount() {
		AppUtil.sendAppExitBroadcast(this);
		AccountManager manager = accountManager;
		manager.user = null;
		AppCache.getInstance(manager.context).saveUser(manager.user);
		refreshUserState();
	}

	public final void refreshUser() {
		refreshUserState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any change of font scale or locale kills the process; other configuration changes pass
		// through.
		if (fontScale != newConfig.fontScale
				|| !locale.equals(newConfig.locale)) {// 检测字体是否有变化
			System.exit(0);
		}
	}
	
	public final void onActivityResumed(Activity a) {
		activityCount++;
		currentActivity = a;
	}
	
	public final void onActivityPaused() {
		activityCount--;
	}
	
	/**
	 * Returns null before any activity resumes and throws ClassCastException if the last one is
	 * not a BaseActivity.
	 */
	public final BaseActivity getCurrentActivity() {
		return (BaseActivity)currentActivity;
	}
	
	public final Handler getMainHandler() {
		return mainHandler;
	}
	
	/**
	 * Loaded lazily from the app cache; it can still be null when nothing was cached, which
	 * WelcomeActivity treats as having no config.
	 */
	public final ConfigBean getConfig(){
		if (config == null) {
			config = AppCache.getInstance(this).getConfig();
		}
		return config;
	}
	
	/**
	 * Updates memory and persists to the cache, so a later process start gets the same config.
	 */
	public final void setConfig(ConfigBean config) {
		this.config = config;
		AppCache.getInstance(this).saveConfig(config);
	}

	public final String getSessionKey() {
		return sessionKey;
	}

	public final void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}
	
	/**
	 * Verifies the stored account again with the server, using its id and stored password; it does
	 * nothing when logged out.
	 */
	public final void loginWithStoredUser() {
		if(accountManager.isLoggedIn()) {
			ServerApi.getInstance(instance).freshVerify(""+accountManager.getUser().getId(), accountManager.getUser().getUser_pass());
		}
	}
}
