/*
 * Robolectric tests of CityListActivity, which picks a city from the cloud config's hot cities,
 * from search results or from the search history. Each pick is read from the CityItem in the
 * activity's result intent. The search history stays from one screen to the next, so the later
 * opens in the search test see what the earlier picks stored, until it is cleared.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking a city: the hot cities of the cloud config, search, history, clearing the history. */
@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest extends BackendTest {
	private FanrApp app;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
	}

	/**
	 * Each call builds a new screen, so any history it shows comes from earlier picks.
	 */
	private static CityListActivity open() {
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
		cities.findViewById(R.id.search_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the search bar opens
		return cities;
	}

	private static String picked(CityListActivity cities) {
		// The pick comes back as the serialized CityItem under "city" in the result intent.
		return ((CityItem) shadowOf(cities).getResultIntent().getSerializableExtra("city")).getCity();
	}

	@Test
	public void picksAHotCity() {
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
		ViewGroup hot = cities.findViewById(R.id.hot_city_container);
		((ViewGroup) hot.getChildAt(0)).getChildAt(0).performClick(); // hot_city 010_021_...: 北京 first
		// Clicking the first hot city must return 北京.
		assertEquals("北京", picked(cities));
	}

	@Test
	public void searchesAndKeepsTheHistoryUntilCleared() throws Exception {
		CityListActivity cities = open();
		((EditText) cities.findViewById(R.id.search_btn)).setText("hangzhou");
		ListView results = cities.findViewById(R.id.city_search_result);
		// Search results arrive asynchronously; the list must be visible and have at least one
		// row.
		waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() > 0);
		// performItemClick is called with a null view and position 0, which is the first result.
		results.performItemClick(null, 0, 0);
		assertEquals("杭州", picked(cities));

		CityListActivity again = open();
		ListView history = again.findViewById(R.id.search_history_list);
		// A second open must show the history list holding the earlier pick.
		assertEquals(View.VISIBLE, history.getVisibility());
		history.performItemClick(null, 0, 0);
		assertEquals("杭州", picked(again));

		ListView list = open().findViewById(R.id.search_history_list);
		// The last child of the history list is clicked; afterwards the list must be gone.
		list.getChildAt(list.getChildCount() - 1).performClick();
		assertEquals(View.GONE, list.getVisibility());
		// A further open must have no history adapter at all.
		assertNull(((ListView) open().findViewById(R.id.search_history_list)).getAdapter());
	}
}
