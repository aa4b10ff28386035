/*
 * Robolectric tests of MainActivity that go through the app much as a user would. Accounts are
 * made over HTTP against the BackendTest server using its SMS code endpoint, logins go through
 * LoginActivity, and each test starts from a fresh app with school 1 and its city saved. The tests
 * cover the tabs showing server data, the tip overlays of the first start, the push token upload,
 * the update check when started from WelcomeActivity, and the double back press. The start and
 * selectTab helpers idle the main looper so posted work has run before anything is asserted.
 */
package com.soltebex.xiawan.tab;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.WelcomeActivity;
import com.soltebex.xiawan.activity.GameCreateActivity;
import com.soltebex.xiawan.activity.LoginActivity;
import com.soltebex.xiawan.activity.UserGuideActivity;
import com.soltebex.xiawan.beans.GameBrief;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.FanrRefreshListView;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;
import com.umeng.message.UmengRegistrar;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen: its five tabs with what the server holds, the tip overlays of the first start,
 * the push token upload, the update check at start, and back pressed twice.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTest {
	/**
	 * Sends a raw API query and parses the JSON reply; a nonzero errcode fails the test with the
	 * whole reply as its message.
	 */
	private static JsonObject call(String query) throws Exception {
		try (InputStream in = new URL(server.state.base + "/api?" + query).openStream()) {
			JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject();
			assertEquals(reply.toString(), 0, reply.get("errcode").getAsInt());
			return reply;
		}
	}

	/** An account made through the server's SMS code and register actions; returns its verify token. */
	private static String register(String phone) throws Exception {
		// Asks the server for an SMS code; the server state records it in smsCodes, and the
		// register call reads it back from there.
		new URL(server.state.base + "/fc/validate/obtain.action?number=" + phone).openStream().close();
		// The password secret1 is the one login types later.
		return call("m=user&a=userRegister&account=" + phone + "&password=secret1&code="
				+ server.state.smsCodes.get(phone)).getAsJsonObject("data").get("verify").getAsString();
	}

	/** Logs in on the app's login screen. */
	private static void login(FanrApp app, String phone) throws Exception {
		// Returns as soon as the account manager reports a login; the LoginActivity itself is left
		// as it is.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("secret1");
		login.findViewById(R.id.tv_login_btn).performClick();
		waitUntil(() -> app.accountManager.isLoggedIn());
	}

	private static FanrApp appAtSchool1() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		// What choosing 北京大学 on the school list keeps: the school and its city.
		SchoolBean school = AppUtil.loadSchoolById(app, "1");
		app.accountManager.saveSchool(school);
		CityItem city = new CityItem();
		city.setCity(school.getCity());
		city.setCode(school.getCode());
		app.accountManager.saveCity(city);
		return app;
	}

	/**
	 * Idles after setup so work posted during creation has run, such as the first tip overlay's
	 * start.
	 */
	private static MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Tabs are addressed by child index in tabLayout; these tests use 1 for the games list, 3 for
	 * the channels and 4 for the user's page.
	 */
	private static void selectTab(MainActivity main, int index) {
		main.tabLayout.getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theTabsShowWhatTheServerHolds() throws Exception {
		String verify = register("13800000071");
		// Creates a game at school 1 as the new account; the school grid and the games list must
		// both show it first.
		call("m=gamev2&a=gameCreate&verify=" + verify + "&title=%E8%BF%8E%E6%96%B0%E6%99%9A%E4%BC%9A"
				+ "&begin_time=2030-01-01%2019:00&end_time=2030-01-01%2022:00&school_id=1&desc_pic=boot/boot.png");
		FanrApp app = appAtSchool1();
		login(app, "13800000071");
		MainActivity main = start();

		AdapterView<?> schoolGames = main.findViewById(R.id.gv_school_game);
		waitUntil(() -> schoolGames.getAdapter().getCount() == 2); // and the seed's game to sponsor
		assertEquals("迎新晚会", ((GameBrief) schoolGames.getAdapter().getItem(0)).getGame_name());
		ViewPager banner = main.findViewById(R.id.viewPager);
		// The banner pager holds exactly one page.
		waitUntil(() -> banner.getAdapter().getCount() == 1);
		ListView clubs = main.findViewById(R.id.lv_clubs);
		waitUntil(() -> clubs.getAdapter().getCount() > 0);

		selectTab(main, 1);
		// The games list is wrapped in the pull-to-refresh view; its inner ListView puts header
		// rows before the games.
		ListView games = ((FanrRefreshListView) main.findViewById(R.id.lv_game_list)).getRefreshableView();
		// the load-more footer may come before the rows
		waitUntil(() -> games.getAdapter().getCount() > games.getHeaderViewsCount()
				&& games.getAdapter().getItem(games.getHeaderViewsCount()) != null);
		assertEquals("迎新晚会", ((GameBrief) games.getAdapter().getItem(games.getHeaderViewsCount())).getGame_name());

		selectTab(main, 3);
		TextView channel = main.findViewById(R.id.recommend_channel_tv_1);
		waitUntil(() -> channel.getText().length() > 0);
		assertEquals("学习指南", channel.getText().toString());

		selectTab(main, 4);
		TextView name = main.findViewById(R.id.tv_user_name);
		// The expected nickname 用户0071 matches the phone's last four digits.
		waitUntil(() -> name.getText().toString().equals("用户0071"));

		main.findViewById(R.id.rl_game_add).performClick();
		assertEquals(GameCreateActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theFirstStartShowsEachTipOverlayOnce() throws Exception {
		appAtSchool1();
		MainActivity main = start();
		// On the first start MainActivity opens UserGuideActivity with which_to_show 5, and a tap
		// on its container finishes it.
		Intent tip = shadowOf(main).getNextStartedActivity();
		assertEquals(UserGuideActivity.class.getName(), tip.getComponent().getClassName());
		assertEquals(5, tip.getIntExtra("which_to_show", 0));
		UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class, tip).setup().get();
		guide.findViewById(R.id.iv_container).performClick();
		assertTrue(guide.isFinishing());

		selectTab(main, 4);
		// Opening tab 4 for the first time starts the overlay with which_to_show 1.
		assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("which_to_show", 0));

		// A second MainActivity in the same app starts no overlay at all, so the shown state
		// outlives the first activity.
		MainActivity again = start();
		selectTab(again, 4);
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void thePushTokenIsSentToTheServer() throws Exception {
		register("13800000072");
		FanrApp app = appAtSchool1();
		login(app, "13800000072");
		start();
		// The registration id reported by UmengRegistrar must be non-empty, reach the app cache
		// key, and reach the user's record on the server.
		String token = UmengRegistrar.getRegistrationId(app);
		assertFalse(token.isEmpty());
		waitUntil(() -> token.equals(AppCache.getInstance(app).getString("KEY_UMENG_PUSH_TOKEN", null)));
		assertEquals(token, server.state.users.get(app.accountManager.getUser().getId()).umengToken);
	}

	@Test
	public void aForcedUpdateCheckAtStartFindsNoNewerVersion() throws Exception {
		FanrApp app = appAtSchool1();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Takes away the active network before WelcomeActivity starts.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Cleared in finally so the property cannot leak into other tests in the same JVM.
		System.setProperty("umeng.online.force_update_version", "999");
		try {
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			// Runs two seconds of the main looper so WelcomeActivity's delayed start of the next
			// screen happens; that intent then builds MainActivity.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			MainActivity main = Robolectric.buildActivity(MainActivity.class,
					shadowOf(welcome).getNextStartedActivity()).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			// forceUpdate is set, yet the screen stays open.
			assertTrue(main.forceUpdate);
			assertFalse(main.isFinishing());
		} finally {
			System.clearProperty("umeng.online.force_update_version");
		}
	}

	@Test
	public void backPressedTwiceExits() throws Exception {
		appAtSchool1();
		MainActivity main = start();
		// The first press only shows the custom toast, read through its R.id.text view; the second
		// press finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出应用",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
