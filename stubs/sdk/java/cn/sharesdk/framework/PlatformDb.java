/* Stand-in for ShareSDK's PlatformDb: the token and user id a platform holds after sign-in. */
package cn.sharesdk.framework;

public class PlatformDb {
	private String token;
	private String userId;

	synchronized void set(String token, String userId) {
		this.token = token;
		this.userId = userId;
	}

	public synchronized String getToken() {
		return token;
	}

	public synchronized String getUserId() {
		return userId;
	}
}
