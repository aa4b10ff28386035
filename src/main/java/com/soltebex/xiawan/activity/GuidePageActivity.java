/*
 * Shows four full-screen guide images in a LastPageViewPager, then chooses where the app goes next
 * based on account state. routeToNextPage runs on back press and is also reachable from the
 * last-page listener registered in onCreate. A logged-in user with a city and a school goes to
 * MainActivity, after the cached school is refreshed if it differs. A logged-in user with a city
 * but no school is sent to SchoolListActivity. With no city, or logged out with no cached school,
 * a location request is made through GuideLocationListener. Both jumpToMain and openSchoolList
 * finish this screen and clear the guide flag for the current version.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.amap.api.location.LocationManagerProxy;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.tab.MainActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.LastPageViewPager;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends Activity {

	private LastPageViewPager pager;
	static final int[] guidePageImages = { R.drawable.guide_page_1,
			R.drawable.guide_page_2, R.drawable.guide_page_3,
			R.drawable.guide_page_4 };
	/**
	 * Not used in the methods shown in this class.
	 */
	List<ImageView> pageViews = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pager = new LastPageViewPager(this);
		setContentView(pager);
		pager.setAdapter(new GuidePagerAdapter(this));
		pager.setOnLastPageListener(new GuideRetryListener(this));
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		routeToNextPage();
	}

	/**
	 * The flag key includes the app version name, so clearing it affects only the current
	 * version's guide flag.
	 */
	private void jumpToMain() {
		startActivity(new Intent(GuidePageActivity.this, MainActivity.class));
		finish();
		// 标记已经显示过引导页
		AppCache.getInstance(getApplication()).clearBoolean(
				"KEY_SHOW_GUIDE_PAGE"
						+ AppUtil.getVersionName(getApplicationContext()));
	}

	/**
	 * 已登录时按账号的城市和学校决定跳转，否则没有学校信息时重新定位
	 */
	final void routeToNextPage(){
		if (FanrApp.getInstance().accountManager.isLoggedIn()) {
			CityItem city= FanrApp.getInstance().accountManager.getCity();
			if(city==null){
				//重新获取定位信息
				requestLocation();
			}else{
				UserBean userBean= FanrApp.getInstance().accountManager.getUser();
				if(TextUtils.isEmpty(userBean.getSchool_id())){
					//没有设置学校,打开学校列表
					openSchoolList(city);
				}else{
					//有学校id，学校不一致时更新当前学校
					SchoolBean schoolBean= FanrApp.getInstance().accountManager.getSchool();
					// The user's school id is a string and is parsed to an int to compare with the
					// cached school's id; the school is reloaded when nothing is cached or the ids
					// differ.
					if(schoolBean==null||schoolBean.getId()!=Integer.parseInt(userBean.getSchool_id())){
						//刷新缓存
						SchoolBean school= AppUtil.loadSchoolById(this,userBean.getSchool_id());
						FanrApp.getInstance().accountManager.saveSchool(school);
					}
					jumpToMain();
				}
			}
		} else {
			//检查当前是否已有学校信息
			SchoolBean schoolBean= FanrApp.getInstance().accountManager.getSchool();
			if(schoolBean==null){
				//没有获取到，重新获取
				requestLocation();
			}else{
				jumpToMain();
			}
		}
	}
	
	/**
	 * 定位当前位置
	 */
	private void requestLocation() {
		LocationManagerProxy mLocationManagerProxy = LocationManagerProxy
				.getInstance(this);
		// The AMap request uses the "lbs" provider with a 60 * 1000 = 60000 ms (one minute)
		// interval and a 10 metre distance. The proxy is handed to the listener along with the
		// activity.
		mLocationManagerProxy.requestLocationData(
				"lbs", 60 * 1000, 10, new GuideLocationListener(this,mLocationManagerProxy));
	}

	
	/**
	 * 跳到学校列表
	 */
	final void openSchoolList(CityItem currentCity) {
		// 跳到学校列表
		Intent intent = new Intent(this, SchoolListActivity.class);
		// The city is passed as an intent extra, so CityItem must be Parcelable or Serializable.
		intent.putExtra("city", currentCity);
		startActivity(intent);
		finish();
		// 标记已经显示过引导页
		AppCache.getInstance(getApplication()).clearBoolean(
				"KEY_SHOW_GUIDE_PAGE"
						+ AppUtil.getVersionName(getApplicationContext()));
	}

}
