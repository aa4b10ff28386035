/*
 * Splash screen that shows a cached welcome picture or the built-in one, fetches the cloud config
 * and then routes the user on. If it is launched by bringing an existing task to the front, it
 * simply finishes. When offline, or when the config request fails, it continues only if a config
 * was cached before; otherwise it shows an exit tip. proceedWhenReady keeps the splash up for at
 * least two seconds. navigateNext then picks guide pages, a location request, the school list or
 * the main screen from the stored account, city and school.
 */
package com.soltebex.xiawan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.amap.api.location.LocationManagerProxy;
import com.umeng.analytics.MobclickAgent;
import com.soltebex.xiawan.activity.GuidePageActivity;
import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.activity.SchoolListActivity;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.tab.MainActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.FileUtils;
import com.soltebex.xiawan.util.Logger;
import com.soltebex.xiawan.widget.dialog.TipsDialog;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends FragmentActivity {
	static final String TAG = WelcomeActivity.class.getSimpleName();

	private ImageView splashImage;
	/**
	 * Set when the splash appears; proceedWhenReady measures the two-second minimum from it.
	 */
	private long startTime = 0;

	/**
	 * Path of the welcome picture on disk, or null once cleared.
	 */
	String cachedPicPath = null;

	/**
	 * One callback instance serves both the config request and the boot-image request.
	 */
	HttpCallback cloudConfigCallback = new ConfigResponseHandler(this);

	// After the cloud config loads, asks for the boot picture (reply 1100001, ConfigResponseHandler).
	void onConfigLoaded() {
		ServerApi.getInstance(this).getGameBootImage(cloudConfigCallback);
	}

	// remembers the path of the downloaded welcome picture, shown on the next start
	void onBootImageDownloaded(String path) {
		// Mode 0 keeps the preferences private to the app; commit writes synchronously, and its
		// result is ignored.
		SharedPreferences.Editor editor = getSharedPreferences("welcome_pic", 0).edit();
		editor.putString("info", path);
		editor.commit();
		cachedPicPath = path;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If an existing task was brought to the front, the splash finishes at once and the
		// screens already running are left as they were.
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			setContentView(R.layout.activity_welcome);
			startTime = System.currentTimeMillis();

			MobclickAgent.updateOnlineConfig(this);

			splashImage = (ImageView) findViewById(R.id.iv_welcome);

			BitmapDrawable bitmap = null;
			SharedPreferences sp = getSharedPreferences("welcome_pic", 0);
			String welcomeImgPath = sp.getString("info", null);
			// A stored path whose file is missing or cannot be decoded is removed from preferences
			// so it is not tried again; a decodable file also sets cachedPicPath.
			if (!TextUtils.isEmpty(welcomeImgPath)) {
				File imageFile = new File(welcomeImgPath);
				if (!imageFile.exists()) {
					clearCachedPic();
				} else {
					Bitmap imageBmp = BitmapFactory.decodeFile(welcomeImgPath);
					cachedPicPath = welcomeImgPath;
					if (imageBmp != null) {
						bitmap = new BitmapDrawable(getResources(), imageBmp);
					} else {
						clearCachedPic();
					}
				}
			}

			if (bitmap == null) {
				splashImage.setImageResource(R.drawable.pic_welcome);
			} else {
				splashImage.setImageDrawable(bitmap);
			}

			if (!AppUtil.isNetworkAvailable(this)) {
				onCloudConfigFailed();
			} else {
				// The config server URL comes from a bundled asset; if parsing fails, config stays
				// empty and is still passed to requestUrl.
				String gamefanrConfigStr = FileUtils.readAssetText(this,
						"gamefanr_config.json");
				String config = "";
				try {
					config = new JSONObject(gamefanrConfigStr)
							.getString("cloud_config_server");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ServerApi.getInstance(this).requestUrl(config, cloudConfigCallback);
			}
		}
	}

	private void clearCachedPic() {
		SharedPreferences sp = getSharedPreferences("welcome_pic",0);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove("info");
		editor.commit();
		cachedPicPath = null;
	}

	/**
	 * Also called directly when offline. A config cached from an earlier run is enough to go on;
	 * without one, the no-network tip is shown with ExitDialogCallback.
	 */
	final void onCloudConfigFailed() {
		if (FanrApp.getInstance().getConfig() == null) {
			TipsDialog.getInstance().showDialog(this.getSupportFragmentManager(), getString(R.string.unwork_checked),
					new ExitDialogCallback(this));
			Logger.logInfo(TAG, "onGetCloudConfigFailed!! and the config is null");
		} else {
			proceedWhenReady();
			Logger.logInfo(TAG, "onGetCloudConfigFailed!! but the config is not null");
		}
	}

	/**
	 * Example: 700 ms after the splash appeared, a DelayedInitRunnable is posted to the main
	 * handler to run after 1300 ms; at 2000 ms or later navigateNext runs at once.
	 */
	protected final void proceedWhenReady() {
		long now = System.currentTimeMillis();
		long deltaTime = now - startTime;
		if (deltaTime >= 2000L) {
			navigateNext();
		} else {
			FanrApp.getInstance().getMainHandler().postDelayed(new DelayedInitRunnable(this), 2000L - deltaTime);
		}
	}

	/**
	 * Finishing takes the splash off the back stack.
	 */
	private void startMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	final void navigateNext() {
		// The guide pages come first once per version; they clear the flag and route on themselves.
		if (AppCache.getInstance(getApplication()).getBoolean(
				"KEY_SHOW_GUIDE_PAGE" + AppUtil.getVersionName(getApplicationContext()), true)) {
			startActivity(new Intent(this, GuidePageActivity.class));
			finish();
			return;
		}
		// A logged-in user with no stored city has the location requested first.
		if (FanrApp.getInstance().accountManager.isLoggedIn()) {
			CityItem city = FanrApp.getInstance().accountManager.getCity();
			if (city == null) {
				requestLocation();
			}else{
				UserBean user = FanrApp.getInstance().accountManager.getUser();
				// An empty school id or "0" counts as no school. A stored school is copied onto
				// the user, who then goes on to the main screen.
				if (TextUtils.isEmpty(user.getSchool_id()) || "0".equals(user.getSchool_id())) {
					SchoolBean schoolBean = FanrApp.getInstance().accountManager.getSchool();
					if (schoolBean == null) {
						startSchoolList(city);
					} else {
						user.setSchool_id(String.valueOf(schoolBean.getId()));
						user.setSchool_name(schoolBean.getSchool());
						startMainActivity();
					}
				} else {
					SchoolBean schoolBean = FanrApp.getInstance().accountManager.getSchool();
					// The stored school is reloaded by id when it is missing or differs from the
					// user's. parseInt throws NumberFormatException on a non-numeric id.
					if(schoolBean == null || schoolBean.getId() != Integer.parseInt(user.getSchool_id())) {
						FanrApp.getInstance().accountManager.saveSchool(AppUtil.loadSchoolById(this, user.getSchool_id()));
					}
					startMainActivity();
				}
			}
		} else {
			// A logged-out user needs only a stored school; without one, the location is
			// requested.
			if (FanrApp.getInstance().accountManager.getSchool() == null) {
				requestLocation();
			} else {
				startMainActivity();
			}
		}
	}

	/**
	 * Requests location from the "lbs" provider with a 60 000 ms interval and a distance of 10;
	 * LocationListener gets the activity and the manager.
	 */
	private void requestLocation() {
		LocationManagerProxy mAMapLocManager = LocationManagerProxy.getInstance(this);
		mAMapLocManager.requestLocationData("lbs", 60 * 1000, 10, new LocationListener(this, mAMapLocManager));
	}

	/**
	 * The city travels as an intent extra, so CityItem must be Serializable or Parcelable.
	 */
	final void startSchoolList(CityItem city) {
		Intent intent = new Intent(this, SchoolListActivity.class);
		intent.putExtra("city", city);
		startActivity(intent);
		finish();
	}

}
