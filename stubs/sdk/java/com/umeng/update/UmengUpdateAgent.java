/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent, with only the members the app calls. There is
 * no update server: a check answers that there is no newer version (status 1, or 2 when update() is
 * limited to Wi-Fi and the device is not on Wi-Fi), posted to the update listener on the main looper.
 * No update dialog is ever shown, so the dialog listener is only stored.
 */
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static final int NO_UPDATE = 1;
	private static final int NO_WIFI = 2;
	private static boolean updateOnlyWifi = true;
	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void update(Context context) {
		answer(updateOnlyWifi && !onWifi(context) ? NO_WIFI : NO_UPDATE);
	}

	public static void forceUpdate(Context context) {
		answer(NO_UPDATE);
	}

	private static void answer(final int status) {
		final UmengUpdateListener listener = updateListener;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onUpdateReturned(status, null));
		}
	}

	private static boolean onWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
