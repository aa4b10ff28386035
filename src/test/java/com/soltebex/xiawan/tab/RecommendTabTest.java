/*
 * Robolectric tests that drive MainActivity's Recommend tab against the backend `server` inherited
 * from BackendTest. Each test first puts games on the server through GameFixtures, then builds a
 * fresh app aimed at that server with a school already chosen, and then builds MainActivity. It
 * finds the RecommendFragment after draining the main looper and polls with waitUntil until the
 * asynchronous loads have filled the adapters. Only then does it tap items and check which
 * activity was started, pulls to refresh, goes offline, or returns a school from the picker.
 */
package com.soltebex.xiawan.tab;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.GameFixtures;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.ClubHomeIndexActivity;
import com.soltebex.xiawan.activity.GameShowActivity;
import com.soltebex.xiawan.activity.SchoolListActivity;
import com.soltebex.xiawan.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Recommend tab: banner, school and city games, clubs, pull to refresh, offline, and the school chosen. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTabTest extends BackendTest {
	/**
	 * Every test calls this before buildActivity, so the activity starts with the server address
	 * and a chosen school already set on the app.
	 */
	private static FanrApp appAtSchool1() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameFixtures.chooseSchool(app);
		return app;
	}

	private static RecommendFragment recommend(MainActivity main) {
		// Fragment transactions made during setup run on the main looper. Idling it first makes
		// sure the tab is attached before the fragment list is scanned.
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof RecommendFragment) {
				return (RecommendFragment) f;
			}
		}
		// Fails with a clear message instead of a NullPointerException further on.
		throw new AssertionError("no Recommend tab");
	}

	private static String started(Activity from) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each call checks the
		// next start. If nothing was started it gives null and getComponent throws.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void sectionsLoadRefreshAndOpenTheirPages() throws Exception {
		// The verify token that comes back is what createGame needs to act as this user.
		String verify = GameFixtures.register(server, "13900000401");
		// The extra key/value pair goes to the server with the game. The wait below expects
		// exactly one banner page afterwards.
		GameFixtures.createGame(server, verify, "迎新晚会", "desc_pic", "boot/boot.png");
		FanrApp app = appAtSchool1();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecommendFragment tab = recommend(main);
		AdapterView<?> schoolGames = main.findViewById(R.id.gv_school_game);
		AdapterView<?> cityGames = main.findViewById(R.id.gv_city_game);
		AdapterView<?> clubs = main.findViewById(R.id.lv_clubs);
		ViewPager banner = main.findViewById(R.id.viewPager);
		// Every section loads asynchronously, so asserting at once would see empty adapters. The
		// wait also requires the refresh spinner to have stopped, so the first load has finished
		// completely.
		waitUntil(() -> schoolGames.getAdapter().getCount() == 2 && cityGames.getAdapter().getCount() > 0
				&& clubs.getAdapter().getCount() > 0 && banner.getAdapter().getCount() == 1
				&& !tab.refreshLayout.isRefreshing());

		// Simulates a tap on the first item, position 0 with id 0, without a row view.
		schoolGames.performItemClick(null, 0, 0);
		assertEquals(GameShowActivity.class.getName(), started(main));
		cityGames.performItemClick(null, 0, 0);
		assertEquals(GameShowActivity.class.getName(), started(main));
		clubs.performItemClick(null, 0, 0);
		assertEquals(ClubHomeIndexActivity.class.getName(), started(main));
		// The banner's first page is a child of the ViewPager, and its image view carries the
		// click that opens the game.
		banner.getChildAt(0).findViewById(R.id.iv).performClick();
		Intent game = shadowOf(main).getNextStartedActivity();
		assertEquals(GameShowActivity.class.getName(), game.getComponent().getClassName());

		// Adds a third school game only after the first load, so the count can go from 2 to 3 only
		// through the refresh below.
		GameFixtures.createGame(server, verify, "篮球赛");
		// Puts the spinner in the state a user's pull would leave it in, then calls onRefresh
		// directly through a listener bound to the tab. The wait checks that the reload both
		// brings in the new game and clears the spinner.
		tab.refreshLayout.setRefreshing(true);
		new ExploreRefreshListener(tab).onRefresh();
		waitUntil(() -> schoolGames.getAdapter().getCount() == 3 && !tab.refreshLayout.isRefreshing());
	}

	@Test
	public void offlineTheTabShowsTheLoadingStateAndRefreshSaysSo() throws Exception {
		FanrApp app = appAtSchool1();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline. It is set before the activity is
		// built, so the first load already sees it.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecommendFragment tab = recommend(main);
		// Offline, the school games panel stays hidden.
		assertEquals(View.GONE, main.findViewById(R.id.ll_school_game_panel).getVisibility());
		// There is no waitUntil here: the toast and the stopped spinner are asserted straight
		// after onRefresh returns.
		new ExploreRefreshListener(tab).onRefresh();
		assertEquals(app.getString(R.string.toast_network_unavailable), GameFixtures.toast());
		assertFalse(tab.refreshLayout.isRefreshing());
	}

	@Test
	public void choosingASchoolLoggedOutReloadsEverything() throws Exception {
		String verify = GameFixtures.register(server, "13900000402");
		// This game is tied to school 2, so it can appear in the school list only after the switch
		// below.
		GameFixtures.createGame(server, verify, "十佳歌手", "school_id", "2");
		FanrApp app = appAtSchool1();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Called only to idle the looper and make sure the tab is attached. The fragment itself is
		// not needed.
		recommend(main);
		AdapterView<?> schoolGames = main.findViewById(R.id.gv_school_game);
		// Tapping the school panel must start SchoolListActivity for a result, not with a plain
		// start.
		main.findViewById(R.id.school_panel).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(SchoolListActivity.class.getName(), pick.getComponent().getClassName());

		// Delivers the picker's answer as RESULT_OK, with school 2 under the "school" extra. It is
		// matched to the request code recorded with the pick intent.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("school", AppUtil.loadSchoolById(app, "2")));
		TextView school = main.findViewById(R.id.tv_school);
		// Waits until the label shows school 2's name and the reloaded list leads with the game
		// created for school 2.
		waitUntil(() -> school.getText().toString().equals(AppUtil.loadSchoolById(app, "2").getSchool())
				&& schoolGames.getAdapter().getCount() > 0
				&& "十佳歌手".equals(((com.soltebex.xiawan.beans.GameBrief) schoolGames.getAdapter().getItem(0)).getGame_name()));
		// The switch must also be stored in the account manager, not just shown.
		assertEquals(2, app.accountManager.getSchool().getId());
	}
}
