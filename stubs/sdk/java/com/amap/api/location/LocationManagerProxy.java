/*
 * Stand-in for the AMap location SDK's LocationManagerProxy, with only the members the app calls.
 * Location is a device: the fix reports the place the settings give, read from system properties
 * "amap.city" (default Beijing in Chinese), "amap.citycode" (default 010) and "amap.errorcode"
 * (default 0 = success). requestLocationData posts the fix to the listener on the main looper at
 * once and then every minTime ms until removeUpdates or destroy.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> requests = new HashMap<AMapLocationListener, Runnable>();

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(String provider, final long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		Runnable fix = new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(new AMapLocation(System.getProperty("amap.city", "\u5317\u4eac\u5e02"),
						System.getProperty("amap.citycode", "010"),
						Integer.parseInt(System.getProperty("amap.errorcode", "0"))));
				if (requests.get(listener) == this && minTime > 0) {
					handler.postDelayed(this, minTime);
				}
			}
		};
		requests.put(listener, fix);
		handler.post(fix);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable fix = requests.remove(listener);
		if (fix != null) {
			handler.removeCallbacks(fix);
		}
	}

	public void destroy() {
		for (Runnable fix : requests.values()) {
			handler.removeCallbacks(fix);
		}
		requests.clear();
	}
}
