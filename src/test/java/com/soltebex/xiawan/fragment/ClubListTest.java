/*
 * Tests the club list fragment against the stub backend. seed() runs once for the class and adds
 * 21 clubs to the shared server. Each test starts a fresh app, logs in a new user by phone, and
 * opens ClubListActivity to get the fragment from its fragment manager. The tests cover paging,
 * refresh and opening a club, the four targets of the "+" popup menu, and the offline state.
 */
package com.soltebex.xiawan.fragment;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.AddClubActivity;
import com.soltebex.xiawan.activity.ClubHomeIndexActivity;
import com.soltebex.xiawan.activity.ClubListActivity;
import com.soltebex.xiawan.activity.ClubTestSupport;
import com.soltebex.xiawan.activity.CreateClubActivity;
import com.soltebex.xiawan.activity.MyClubActivity;
import com.soltebex.xiawan.browser.InnerBrowser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the clubs of my school, refresh, load more, and the club "+" menu. */
@RunWith(RobolectricTestRunner.class)
public class ClubListTest extends BackendTest {
	@BeforeClass
	public static void seed() throws Exception {
		// 21 clubs with ids 2001 to 2021 are one more than a page of 20, so the first load fills a
		// page and more remain.
		for (int i = 1; i <= 21; i++) {
			ClubTestSupport.club(server, 2000 + i, "社团" + i, 0);
		}
	}

	private static ClubListFragment open() {
		ClubListActivity activity = Robolectric.buildActivity(ClubListActivity.class).setup().get();
		return (ClubListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.club_list_fragment);
	}

	@Test
	public void listsMySchoolsClubsPageByPageAndOpensOne() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		ClubTestSupport.loginNew(app, server, "13800000001");
		ClubListFragment fragment = open();
		waitUntil(() -> fragment.clubs.size() == 20);
		// The club seeded last comes first in the list.
		assertEquals("社团21", fragment.clubs.get(0).getName());

		ListView list = fragment.listView.getRefreshableView();
		// The last adapter item is the load-more footer; clicking it fetches the second page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the load-more footer
		// 22 is the 21 seeded clubs plus one more the server already had, which comes last.
		waitUntil(() -> fragment.clubs.size() == 22);
		assertEquals("北大摄影协会", fragment.clubs.get(21).getName());

		ClubTestSupport.club(server, 2100, "新社团", 0);
		// The refresh reloads page 1 and drops the second page, leaving 20 clubs with the newly
		// added one first.
		new ClubRefreshListener(fragment).onRefresh();
		waitUntil(() -> fragment.clubs.size() == 20 && fragment.clubs.get(0).getName().equals("新社团"));

		// Clicking position 0 opens that club's home; its name and id travel as string extras.
		list.performItemClick(null, 0, 0);
		Intent home = shadowOf(fragment.activity).getNextStartedActivity();
		assertEquals(ClubHomeIndexActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("新社团", home.getStringExtra("clubname"));
		assertEquals("2100", home.getStringExtra("club_id"));
	}

	@Test
	public void plusMenuOpensCreateMyClubsJoinAndHelp() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		ClubTestSupport.loginNew(app, server, "13800000002");
		ClubListFragment fragment = open();
		// Pairs a menu item's id name with the activity it must start; the ids are looked up by
		// name at run time.
		String[][] items = {{"tv_create_club", CreateClubActivity.class.getName()},
				{"tv_my_club", MyClubActivity.class.getName()}, {"tv_add_club", AddClubActivity.class.getName()},
				{"tv_club_help", InnerBrowser.class.getName()}};
		for (String[] item : items) {
			// The menu closes after each choice, so it is opened again on every round.
			fragment.rightView.performClick();
			assertTrue(fragment.popupWindow.isShowing());
			int id = fragment.getResources().getIdentifier(item[0], "id", fragment.activity.getPackageName());
			fragment.popupWindow.getContentView().findViewById(id).performClick();
			assertTrue(!fragment.popupWindow.isShowing());
			Intent next = shadowOf(fragment.activity).getNextStartedActivity();
			assertEquals(item[1], next.getComponent().getClassName());
			if (item[0].equals("tv_club_help")) {
				// The help entry opens a bundled asset in the in-app browser; the next line checks
				// that the asset exists and is not empty.
				assertEquals("file:///android_asset/club_help.html", next.getStringExtra("url"));
				assertTrue(app.getAssets().open("club_help.html").available() > 0);
			}
		}
	}

	@Test
	public void offlineTheListShowsTheNetworkError() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network before the fragment loads, nothing is fetched and the loading
		// view stays visible.
		shadowOf(cm).setActiveNetworkInfo(null);
		ClubListFragment fragment = open();
		assertTrue(fragment.clubs.isEmpty());
		assertEquals(View.VISIBLE, fragment.loadingView.getVisibility());
	}
}
