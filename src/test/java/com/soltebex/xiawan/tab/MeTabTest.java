/*
 * Robolectric tests of the Me tab of MainActivity, run against the BackendTest server. They cover
 * logging in from the avatar and choosing interest and trend tags, logging out through the
 * settings, and sending an identity check with a name, a school and two camera photos, then seeing
 * the server's rejection on the next start. Before each test a fresh app opens a MainActivity on
 * its last tab, and every main built is kept in mains so that closeMain tears all of them down.
 * Screens the main starts are picked by class through started, and each is then built from that
 * intent.
 */
package com.soltebex.xiawan.tab;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.Accounts;
import com.soltebex.xiawan.activity.AuthCommitSucceedActivity;
import com.soltebex.xiawan.activity.AuthFailedActivity;
import com.soltebex.xiawan.activity.AuthIdentityActivity;
import com.soltebex.xiawan.activity.BaseActivity;
import com.soltebex.xiawan.activity.DeviceMediaStore;
import com.soltebex.xiawan.activity.RegisterActivityTest;
import com.soltebex.xiawan.activity.SchoolListActivityTest;
import com.soltebex.xiawan.activity.InterestTagsActivity;
import com.soltebex.xiawan.activity.LoginActivity;
import com.soltebex.xiawan.activity.SettingActivity;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.activity.TrendTagsActivity;
import com.soltebex.xiawan.activity.MyGamesActivity;
import com.soltebex.xiawan.activity.UserIndexActivity;
import com.soltebex.xiawan.activity.UserInfoEditActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.TagGroup;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.State;

/** The Me tab: logging in from it, the interest and trend tags it shows. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends BackendTest {
	private FanrApp app;
	/**
	 * The main screen whose started intents started() reads; the identity test swaps in the next
	 * start.
	 */
	private MainActivity main;
	/**
	 * Every controller start() builds, kept so closeMain can tear each one down, including a
	 * second main.
	 */
	private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		main = start();
		// The last tab child is the Me tab.
		main.tabLayout.getChildAt(main.tabLayout.getChildCount() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The main screen, as the app's start opens it. */
	private MainActivity start() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		mains.add(controller);
		return controller.get();
	}

	/** Its Me tab stops listening to the app's broadcasts, as when the app is closed. */
	@After
	public void closeMain() {
		for (ActivityController<MainActivity> controller : mains) {
			// Runs pause, stop and destroy in that order for each main, the first one included.
			controller.pause().stop().destroy();
		}
	}

	/** The next screen the main activity started of that class (tip overlays are skipped). */
	private Intent started(Class<? extends Activity> type) {
		Intent next;
		// Drains queued intents in order; those of other classes are consumed and lost, so a later
		// call cannot find them.
		while ((next = shadowOf(main).getNextStartedActivity()) != null) {
			if (next.getComponent().getClassName().equals(type.getName())) {
				return next;
			}
		}
		throw new AssertionError("not started: " + type.getSimpleName());
	}

	/** Ticks the first count tags of the tag screen and saves. */
	private static void pickTags(BaseActivity screen, int count) throws Exception {
		GridView grid = screen.findViewById(R.id.tag_grid);
		// Waits until the grid has laid out at least count tag views, so getChildAt(i) is never
		// null.
		waitUntil(() -> grid.getChildCount() >= count);
		for (int i = 0; i < count; i++) {
			grid.getChildAt(i).findViewById(R.id.tv_tag_name).performClick();
		}
		Accounts.titleAction(screen);
		// The save is taken as done once the screen is finishing.
		waitUntil(screen::isFinishing);
	}

	@Test
	public void logsInFromTheMeTabAndShowsTheTagsChosen() throws Exception {
		String phone = Accounts.newPhone();
		State.User user = Accounts.register(server, phone, "secret1");
		main.findViewById(R.id.iv_avatar).performClick();
		// The login screen is built from the intent the avatar tap started.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("secret1");
		login.findViewById(R.id.tv_login_btn).performClick();
		TextView name = main.findViewById(R.id.tv_user_name);
		waitUntil(() -> user.nickname.equals(name.getText().toString()));

		// No interest tags yet: the tag screen opens by itself, once.
		pickTags(Robolectric.buildActivity(InterestTagsActivity.class, started(InterestTagsActivity.class)).setup().get(), 2);
		TagGroup interests = main.findViewById(R.id.interest_tag_group);
		waitUntil(() -> interests.getVisibility() == View.VISIBLE && interests.getChildCount() >= 2);
		// The server's record of the user now holds two interests.
		assertEquals(2, user.interests.size());

		main.findViewById(R.id.tv_goto_set_trend).performClick();
		pickTags(Robolectric.buildActivity(TrendTagsActivity.class, started(TrendTagsActivity.class)).setup().get(), 1);
		TagGroup trends = main.findViewById(R.id.trend_tag_group);
		waitUntil(() -> trends.getVisibility() == View.VISIBLE && trends.getChildCount() >= 1);
		assertEquals(1, user.trends.size());
		// The app's cached user holds the two interests as well as the server.
		assertEquals(2, app.accountManager.getUser().getInterest_list().size());
		assertFalse(main.findViewById(R.id.interest_empty_panel).isShown());
		// Each row only has to start its screen; started consumes that intent.
		main.findViewById(R.id.rl_my_info).performClick();
		started(UserInfoEditActivity.class);
		main.findViewById(R.id.item_games).performClick();
		started(MyGamesActivity.class);

		// The profile page, as an organiser, member or commenter tap opens it.
		AppUtil.openUserIndex(main, user.id, user.userType);
		UserIndexActivity index = Robolectric.buildActivity(UserIndexActivity.class, started(UserIndexActivity.class)).setup().get();
		TagGroup shownInterests = index.findViewById(R.id.interest_tag_group);
		TagGroup shownTrends = index.findViewById(R.id.trend_tag_group);
		TextView shownName = index.findViewById(R.id.tv_user_name);
		waitUntil(() -> shownInterests.getChildCount() >= 2 && shownTrends.getChildCount() >= 1
				&& user.nickname.equals(shownName.getText().toString()));
	}

	@Test
	public void logsOutFromTheSettingsAndTheHeaderShowsIt() throws Exception {
		State.User user = Accounts.logIn(server, app);
		TextView name = main.findViewById(R.id.tv_user_name);
		waitUntil(() -> user.nickname.equals(name.getText().toString()));

		// tab_4 is the Me tab's fragment tag.
		MyIndexFragment me = (MyIndexFragment) main.getSupportFragmentManager().findFragmentByTag("tab_4");
		ViewGroup title = me.getView().findViewById(R.id.title_container);
		title.getChildAt(title.getChildCount() - 1).performClick(); // the settings button
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started(SettingActivity.class)).setup().get();
		settings.findViewById(R.id.tv_account_exit).performClick();
		// Idled so the confirm dialog is showing before its button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		// ConfirmDialog is reached through its getInstance singleton; confirming logs out and
		// finishes the settings screen.
		ConfirmDialog.getInstance().getDialog().findViewById(R.id.dialog_confirm_tv).performClick();
		waitUntil(settings::isFinishing);

		assertFalse(app.accountManager.isLoggedIn());
		assertNull(AppCache.getInstance(app).getUser());
		waitUntil(() -> "未登录".equals(name.getText().toString()));
		// Logged out, the gender icon and the auth button are gone.
		assertEquals(View.GONE, main.findViewById(R.id.iv_gender).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.btn_auth).getVisibility());
	}

	/** A photo from the camera for the screen's picture slot. */
	private static void photo(BaseActivity screen, int slot) throws Exception {
		// The slot click opens a dialog whose camera choice starts a capture intent; a photo is
		// made for that intent, and an OK result with no data is fed back.
		screen.findViewById(slot).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_camera_selected).performClick();
		Intent capture = shadowOf(screen).getNextStartedActivity();
		RegisterActivityTest.takePhoto(capture);
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
	}

	@Test
	public void verifiesIdentityWithTwoPhotosAndShowsTheReview() throws Exception {
		// Mounted external storage and DeviceMediaStore are set up before the camera flow that
		// photo drives.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DeviceMediaStore.install();
		State.User user = Accounts.logIn(server, app);
		waitUntil(() -> main.findViewById(R.id.btn_auth).isShown());
		main.findViewById(R.id.btn_auth).performClick();
		AuthIdentityActivity auth = Robolectric.buildActivity(AuthIdentityActivity.class, started(AuthIdentityActivity.class)).setup().get();
		// Publishing before a name is given is refused with a toast.
		auth.findViewById(R.id.btn_publish).performClick();
		assertEquals("请输入真实姓名", Accounts.toast());
		((EditText) auth.findViewById(R.id.name_et)).setText("王小明");
		auth.findViewById(R.id.school_panel).performClick();
		Intent pick = shadowOf(auth).getNextStartedActivity();
		SchoolBean school = SchoolListActivityTest.pickBySearch(pick, "wuhan"); // from the bundled list
		// The picked school goes back to the screen as the school extra of an OK result.
		shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("school", school));
		photo(auth, R.id.first_pic);
		photo(auth, R.id.second_pic);
		auth.findViewById(R.id.btn_publish).performClick();
		waitUntil(auth::isFinishing);
		assertEquals(AuthCommitSucceedActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
		// The server record holds auth status 3, the name, the picked school and two picture
		// entries.
		assertEquals(3, user.authStatus);
		assertEquals("王小明", user.truename);
		assertEquals("武汉大学", user.schoolName);
		assertEquals(2, JsonParser.parseString(user.authPics).getAsJsonArray().size());

		// The server rejects the check with a reason; the next MainActivity start refreshes the
		// user, whose auth status then reads 2.
		server.state.reviewAuth(user.id, false, "照片不清晰");
		MainActivity next = start(); // the app's next start
		waitUntil(() -> app.accountManager.getUser().getAuth_status() == 2);
		next.tabLayout.getChildAt(next.tabLayout.getChildCount() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		next.findViewById(R.id.btn_auth).performClick();
		// main is switched so started() reads the new screen's intents.
		main = next;
		AuthFailedActivity failed = Robolectric.buildActivity(AuthFailedActivity.class, started(AuthFailedActivity.class)).setup().get();
		// The reason is shown behind a fixed prefix.
		assertEquals("认证未通过：照片不清晰", ((TextView) failed.findViewById(R.id.reason_tv)).getText().toString());
		failed.findViewById(R.id.btn_reauth).performClick();
		assertEquals(AuthIdentityActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
	}
}
