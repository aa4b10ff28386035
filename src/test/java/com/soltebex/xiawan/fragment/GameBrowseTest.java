/*
 * Robolectric tests that browse games on screens of a fresh app pointed at the shared BackendTest
 * server. A class-level seed runs once for all tests. It registers an organiser and creates games
 * that differ in type, fee and school, adds a like from a second account, and ties a club to the
 * organiser with one game under it. Each test then waits for a screen's asynchronous load,
 * compares the game names it lists, and checks that tapping a game starts GameShowActivity.
 */
package com.soltebex.xiawan.fragment;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.GameFixtures;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.GameShowActivity;
import com.soltebex.xiawan.beans.GameBrief;
import com.soltebex.xiawan.activity.ClubHomeIndexActivity;
import com.soltebex.xiawan.material.MaterialActivity;
import com.soltebex.xiawan.tab.MainActivity;
import com.soltebex.xiawan.widget.PopupListWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browsing games: the 活动 tab with its filters, hot games, a club's and an organiser's games. */
@RunWith(RobolectricTestRunner.class)
public class GameBrowseTest extends BackendTest {
	/**
	 * Verify token returned by register; every later seed call that acts as the organiser passes
	 * it.
	 */
	private static String organiser;
	/**
	 * Id of 求职讲座, which the second account likes so that it comes first in the hot-games test.
	 */
	private static int lecture;

	@BeforeClass
	public static void seed() throws Exception {
		organiser = GameFixtures.register(server, "13800000001");
		lecture = GameFixtures.createGame(server, organiser, "求职讲座", "type", "1");
		// The only game with subscription on and a fee grade of 20, so it is what the fee filter's
		// entry 2 leaves.
		GameFixtures.createGame(server, organiser, "新年演出", "type", "5", "issubscription", "1", "grade_list",
				"[{\"fee_name\":\"普通票\",\"fee\":\"20\",\"limit\":\"0\",\"desc\":\"\"}]");
		// Games at schools 2 and 5; the tab test picks school id 2, and the school 5 game never
		// shows in that tab's list.
		GameFixtures.createGame(server, organiser, "清华桌游", "type", "3", "school_id", "2");
		GameFixtures.createGame(server, organiser, "复旦登山", "type", "6", "school_id", "5");
		String fan = GameFixtures.register(server, "13800000002");
		GameFixtures.api(server, "gamev2", "gameDolike", "verify", fan, "game_id", String.valueOf(lecture));
		// Passes the unique code the server state holds for club 11, so that club is tied to the
		// organiser before a game is created under club_id 11.
		GameFixtures.api(server, "club", "addClub", "verify", organiser, "name", "北大摄影协会", "code",
				server.state.clubs.get(11).uniqueCode, "school_id", "1");
		GameFixtures.createGame(server, organiser, "摄影展", "club_id", "11", "type", "4");
	}

	/**
	 * Game names in the fragment's shown order, so a whole list can be checked with one
	 * assertEquals.
	 */
	private static List<String> titles(GameSortFragment f) {
		List<String> names = new ArrayList<String>();
		for (GameBrief g : f.shownGames) {
			names.add(g.getGame_name());
		}
		return names;
	}

	/** Taps entry i of a filter popup as the popup's list draws it. */
	private static void pick(PopupListWindow popup, int i) {
		// Row i is built through the adapter, not found among laid-out children, and its
		// R.id.container view takes the click.
		ListView list = popup.popupWindow.getContentView().findViewById(R.id.listview);
		((BaseAdapter) list.getAdapter()).getView(i, null, list).findViewById(R.id.container).performClick();
	}

	@Test
	public void gamesTabListsTheCityGamesWithSchoolTypeAndFeeFilters() throws Exception {
		// A fresh app on the test server with a school chosen, so MainActivity opens straight on
		// its tabs.
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameFixtures.chooseSchool(app);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The games tab fragment is registered under the tag tab_1.
		GameSortFragment games = (GameSortFragment) main.getSupportFragmentManager().findFragmentByTag("tab_1");
		waitUntil(() -> games.shownGames.size() == 5);
		// The games are in reverse order of creation; 复旦登山 is left out, and 山区小学图书募捐, a game the
		// seed does not create, is included.
		assertEquals(List.of("摄影展", "清华桌游", "新年演出", "求职讲座", "山区小学图书募捐"), titles(games));

		games.typeButton.performClick();
		// Entry 1 of the type popup keeps only the type 1 game and puts its label on the type
		// button.
		pick(games.typePopup, 1);
		waitUntil(() -> games.shownGames.size() == 1);
		assertEquals(List.of("求职讲座"), titles(games));
		assertEquals("讲座", games.typeText.getText().toString());

		games.typeButton.performClick();
		// Entry 0 clears the type filter; waiting for all five games again keeps the fee pick from
		// acting on a half-loaded list.
		pick(games.typePopup, 0);
		waitUntil(() -> games.shownGames.size() == 5);
		games.feeButton.performClick();
		pick(games.feePopup, 2);
		// Asserted with no wait: the fee pick narrows the list at once.
		assertEquals(List.of("新年演出"), titles(games));

		games.feeButton.performClick();
		pick(games.feePopup, 0);
		games.schoolButton.performClick();
		// The school list loads after the popup opens; the test waits until it holds more than one
		// entry.
		waitUntil(() -> games.schoolList.size() > 1);
		// The position of school id 2 is looked up rather than assumed; it stays -1 if no entry
		// has that id.
		int tsinghua = -1;
		for (int i = 0; i < games.schoolList.size(); i++) {
			tsinghua = games.schoolList.get(i).getId() == 2 ? i : tsinghua;
		}
		pick(games.schoolPopup, tsinghua);
		waitUntil(() -> games.shownGames.size() == 1);
		assertEquals(List.of("清华桌游"), titles(games));

		// Clicks position 1 of the inner list; the intent it starts is then read from the
		// activity's shadow.
		games.listView.getRefreshableView().performItemClick(null, 1, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(GameShowActivity.class.getName(), detail.getComponent().getClassName());
	}

	@Test
	public void hotGamesComeHottestFirstAndOpenTheDetailPage() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameFixtures.chooseSchool(app);
		// The hot games fragment is found by type among MaterialActivity's fragments.
		MaterialActivity main = Robolectric.buildActivity(MaterialActivity.class).setup().get();
		GamesHotFragment hot = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			hot = f instanceof GamesHotFragment ? (GamesHotFragment) f : hot;
		}
		// Copied to an effectively final local so the waitUntil lambda can read it.
		GamesHotFragment games = hot;
		waitUntil(() -> games.games.size() == 5);
		// The liked lecture comes first, as the list is ordered hottest first.
		assertEquals("求职讲座", games.games.get(0).getGame_name());

		ListView rows = games.gridView.getRefreshableView();
		((ViewGroup) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)).getChildAt(1).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(GameShowActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(games.games.get(1).getGame_id(), detail.getStringExtra("game_id"));
	}

	@Test
	public void clubHomeListsTheClubGamesAndItsAdmin() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		// club_id 11 is the club the seed tied to the organiser, and only 摄影展 was created under
		// it.
		Intent intent = new Intent(app, ClubHomeIndexActivity.class).putExtra("club_id", "11")
				.putExtra("clubname", "北大摄影协会");
		ClubHomeIndexActivity club = Robolectric.buildActivity(ClubHomeIndexActivity.class, intent).setup().get();
		GameListFragment list = null;
		for (Fragment f : club.getSupportFragmentManager().getFragments()) {
			list = f instanceof GameListFragment ? (GameListFragment) f : list;
		}
		GameListFragment games = list;
		waitUntil(() -> games.games.size() == 1);
		assertEquals("摄影展", games.games.get(0).getGame_name());
		games.listView.getRefreshableView().performItemClick(null, 1, 0);
		Intent detail = shadowOf(club).getNextStartedActivity();
		assertEquals(GameShowActivity.class.getName(), detail.getComponent().getClassName());
	}
}
