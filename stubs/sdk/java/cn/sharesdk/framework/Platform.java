/*
 * Stand-in for ShareSDK's Platform (third-party sign-in), with only the members the app calls.
 * Sign-in is not rebuilt: showUser does not authorise and reports onError to the listener, unless a
 * test has called setTestAuthorization; then showUser stores that token and user id (getDb) and
 * reports onComplete with a user map. Results are posted to the main looper.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	static final int ACTION_USER_INFO = 1;
	private static String testToken;
	private static String testUserId;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean ssoDisabled;

	Platform(String name) {
		this.name = name;
	}

	/** For tests only: the next showUser calls sign in with this token and user id (null token: none). */
	public static synchronized void setTestAuthorization(String token, String userId) {
		testToken = token;
		testUserId = userId;
	}

	public String getName() {
		return name;
	}

	public boolean isValid() {
		return db.getToken() != null;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
		ssoDisabled = disabled;
	}

	public void showUser(String account) {
		final String token;
		final String userId;
		synchronized (Platform.class) {
			token = testToken;
			userId = testUserId;
		}
		final PlatformActionListener l = listener;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (token == null) {
				if (l != null) {
					l.onError(this, ACTION_USER_INFO, new Exception("third-party sign-in is not available"));
				}
				return;
			}
			db.set(token, userId);
			if (l != null) {
				HashMap<String, Object> user = new HashMap<String, Object>();
				user.put("id", userId);
				l.onComplete(this, ACTION_USER_INFO, user);
			}
		});
	}

	public PlatformDb getDb() {
		return db;
	}

	public void removeAccount() {
		db.set(null, null);
	}
}
