/*
 * Tests the title search screen against three seeded games, two of which contain the keyword 篮球.
 * The first test searches, opens a result, and then builds a second search screen. That checks
 * that the keyword was saved to history and that tapping the history entry repeats the search. The
 * second test checks that a blank keyword is refused before anything is sent.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.GameFixtures;
import com.soltebex.xiawan.R;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching games by title, with the search history kept between visits. */
@RunWith(RobolectricTestRunner.class)
public class GameSearchTest extends BackendTest {
	@BeforeClass
	public static void seed() throws Exception {
		String organiser = GameFixtures.register(server, "13800000011");
		GameFixtures.createGame(server, organiser, "春季篮球赛");
		GameFixtures.createGame(server, organiser, "篮球训练营");
		GameFixtures.createGame(server, organiser, "读书会");
	}

	@Test
	public void searchFindsGamesByTitleAndKeepsTheKeyword() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameSearchActivity search = Robolectric.buildActivity(GameSearchActivity.class).setup().get();
		search.searchInput.setText("篮球");
		search.findViewById(R.id.btn_search).performClick();
		// The result count comes back asynchronously; only the two basketball titles match, and
		// 篮球训练营 is expected first.
		waitUntil(() -> search.results.size() == 2);
		assertEquals("篮球训练营", search.results.get(0).getGame_name());
		// Position 1 picks the second result, whose game id must arrive as the string extra the
		// detail page reads.
		search.resultList.performItemClick(null, 1, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(GameShowActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(search.results.get(1).getGame_id(), detail.getStringExtra("game_id"));

		// A new screen in the same app must already list the saved keyword, so the history
		// outlives the first activity.
		GameSearchActivity again = Robolectric.buildActivity(GameSearchActivity.class).setup().get();
		assertEquals(List.of("篮球"), again.history);
		assertEquals(View.VISIBLE, again.searchHistoryList.getVisibility());
		again.searchHistoryList.performItemClick(null, 0, 0);
		waitUntil(() -> again.results.size() == 2);
	}

	@Test
	public void anEmptyKeywordIsNotSearched() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameSearchActivity search = Robolectric.buildActivity(GameSearchActivity.class).setup().get();
		// Whitespace alone counts as an empty keyword.
		search.searchInput.setText("  ");
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入活动标题关键字", GameFixtures.toast());
		// No activity is started and no search result is opened.
		assertNull(shadowOf(search).getNextStartedActivity());
	}
}
