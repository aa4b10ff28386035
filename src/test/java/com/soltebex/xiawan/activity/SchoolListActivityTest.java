/*
 * Picks schools from SchoolListActivity through its search bar and checks the search history that
 * picking builds up. openSearch builds the screen, opens search and lets delayed work run.
 * pickBySearch adds a query, waits for server results and returns the school in the result intent.
 * The history outlives a single screen, so later instances built from the same intent see what
 * earlier ones picked, until the history is cleared.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.SchoolBean;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking a school: by search, from the history, clearing the history. */
@RunWith(RobolectricTestRunner.class)
public class SchoolListActivityTest extends BackendTest {
	private FanrApp app;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
	}

	/** The school list the intent opens, with its search bar opened (the history shows). */
	private static SchoolListActivity openSearch(Intent open) {
		SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class, open).setup().get();
		schools.findViewById(R.id.search_btn).performClick();
		// Moves the main looper clock forward 500 ms so work delayed by opening the search runs
		// before the lists are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return schools;
	}

	/** Searches the school list the intent opens and picks the first match; the school it returns. */
	public static SchoolBean pickBySearch(Intent open, String query) throws Exception {
		SchoolListActivity schools = openSearch(open);
		((EditText) schools.findViewById(R.id.search_btn)).setText(query);
		ListView results = schools.findViewById(R.id.city_search_result);
		// Results come from the server, so the test waits until the list is shown and has rows
		// before clicking the first one.
		waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() > 0);
		results.performItemClick(results.getChildAt(0), 0, 0);
		assertTrue(schools.isFinishing());
		// Picking a row finishes the screen with the chosen SchoolBean under "school".
		return (SchoolBean) shadowOf(schools).getResultIntent().getSerializableExtra("school");
	}

	@Test
	public void picksASchoolBySearchAndKeepsItInTheHistory() throws Exception {
		Intent open = new Intent(app, SchoolListActivity.class);
		// The search for "qinghua" must put 清华大学 first.
		assertEquals("清华大学", pickBySearch(open, "qinghua").getSchool());

		SchoolListActivity again = openSearch(open);
		ListView history = again.findViewById(R.id.search_history_list);
		// The school just picked heads the history of a new screen, and picking from the history
		// returns it the same way.
		assertEquals("清华大学", ((SchoolBean) history.getAdapter().getItem(0)).getSchool());
		history.performItemClick(history.getChildAt(0), 0, 0);
		assertEquals("清华大学", ((SchoolBean) shadowOf(again).getResultIntent().getSerializableExtra("school")).getSchool());

		// a query typed and cleared again brings the history back
		SchoolListActivity third = openSearch(open);
		ListView list = third.findViewById(R.id.search_history_list);
		ListView results = third.findViewById(R.id.city_search_result);
		((EditText) third.findViewById(R.id.search_btn)).setText("beida");
		waitUntil(() -> results.getVisibility() == View.VISIBLE);
		// While a query is shown the history list is hidden; clearing the query reverses both.
		assertEquals(View.GONE, list.getVisibility());
		((EditText) third.findViewById(R.id.search_btn)).setText("");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, results.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		// The last row of the history list clears the history. The list is then hidden, and a new
		// screen has no adapter for it at all.
		list.getChildAt(list.getChildCount() - 1).performClick();
		assertEquals(View.GONE, list.getVisibility());
		SchoolListActivity fourth = Robolectric.buildActivity(SchoolListActivity.class, open).setup().get();
		assertNull(((ListView) fourth.findViewById(R.id.search_history_list)).getAdapter());
	}
}
