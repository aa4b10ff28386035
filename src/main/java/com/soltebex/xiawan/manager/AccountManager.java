/*
 * The user is read from AppCache once, at construction, and afterwards is held in the public user
 * field. saveUser writes the field and the cache together. The school and city are not held in
 * memory: each call reads or writes AppCache. checkLogin is the gate that screens use before
 * actions that need an account.
 */
package com.soltebex.xiawan.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.activity.LoginActivity;
import com.soltebex.xiawan.beans.ClubDetail;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;

/**
 * The logged-in user, kept in memory and in AppCache ("login_info"), with the chosen city and
 * school.
 */
public class AccountManager {
	public final Application context;
	public UserBean user;
	/** The club ClubDescriptionActivity shows: the one the club home page loaded last. */
	public ClubDetail currentClub;

	/**
	 * Whatever user the cache holds at app start counts as logged in.
	 */
	public AccountManager(FanrApp app) {
		context = app;
		user = AppCache.getInstance(app).getUser();
	}

	public boolean isLoggedIn() {
		return user != null;
	}

	/** True when logged in; otherwise opens the login screen and returns false. */
	public boolean checkLogin(Context from) {
		if (isLoggedIn()) {
			return true;
		}
		startLogin(from);
		return false;
	}

	public void startLogin(Context from) {
		Intent intent = new Intent(from, LoginActivity.class);
		// Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK
		// on Android.
		if (!(from instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		from.startActivity(intent);
	}

	/** The avatar on the Me tab: the user's own page, or login when nobody is logged in. */
	public void handleAvatarClick(Context from) {
		if (checkLogin(from)) {
			// user is not null here, because checkLogin returned true.
			AppUtil.openUserIndex(from, user.getId(), user.getUser_type());
		}
	}

	public UserBean getUser() {
		return user;
	}

	/**
	 * Updates memory and the cache together, so later isLoggedIn calls and the next app start
	 * agree.
	 */
	public void saveUser(UserBean user) {
		this.user = user;
		AppCache.getInstance(context).saveUser(user);
	}

	/**
	 * Read from the cache on every call; nothing is held in memory.
	 */
	public SchoolBean getSchool() {
		return AppCache.getInstance(context).getSchool();
	}

	public void saveSchool(SchoolBean school) {
		AppCache.getInstance(context).saveSchool(school);
	}

	public CityItem getCity() {
		return AppCache.getInstance(context).getCity();
	}

	public void saveCity(CityItem city) {
		AppCache.getInstance(context).saveCity(city);
	}

	public ClubDetail getCurrentClub() {
		return currentClub;
	}
}
