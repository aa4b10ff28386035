/*
 * Stand-in for the Umeng push SDK's PushAgent, with only the members the app calls. There is no push
 * server: enable() makes the registration token on the device (a random UUID kept in the app's
 * SharedPreferences) and hands it to the register callback on the main looper. Messages arrive only
 * through a test's own call (receiveCustomMessage, receiveNotification), which hands them to the
 * stored handlers as the push service would.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
	static final String KEY_TOKEN = "registration_id";
	private static final String KEY_ENABLED = "enabled";
	private static PushAgent instance;

	private final Context context;
	private boolean debugMode;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler clickHandler;
	private IUmengRegisterCallback registerCallback;
	private IUmengUnregisterCallback unregisterCallback;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new PushAgent(app);
		}
		return instance;
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	public void setRegisterCallback(IUmengRegisterCallback callback) {
		registerCallback = callback;
	}

	public void setUnregisterCallback(IUmengUnregisterCallback callback) {
		unregisterCallback = callback;
	}

	/** Launch statistics would go to the push server; there is none. */
	public void onAppStart() {
	}

	public void enable(IUmengRegisterCallback callback) {
		String token = getRegistrationId();
		if (TextUtils.isEmpty(token)) {
			token = UUID.randomUUID().toString();
		}
		prefs(context).edit().putString(KEY_TOKEN, token).putBoolean(KEY_ENABLED, true).apply();
		final IUmengRegisterCallback cb = callback != null ? callback : registerCallback;
		final String id = token;
		if (cb != null) {
			new Handler(Looper.getMainLooper()).post(() -> cb.onRegistered(id));
		}
	}

	public boolean isEnabled() {
		return prefs(context).getBoolean(KEY_ENABLED, false);
	}

	public boolean isRegistered() {
		return !TextUtils.isEmpty(getRegistrationId());
	}

	public String getRegistrationId() {
		return UmengRegistrar.getRegistrationId(context);
	}

	/** Test hook for the push service: a custom message for the app itself. */
	public void receiveCustomMessage(UMessage message) {
		messageHandler.dealWithCustomMessage(context, message);
	}

	/** Test hook for the push service: the message's notification is posted, then tapped. */
	public Notification receiveNotification(UMessage message) {
		Notification notification = messageHandler.getNotification(context, message);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
		clickHandler.dealWithCustomAction(context, message);
		return notification;
	}
}
