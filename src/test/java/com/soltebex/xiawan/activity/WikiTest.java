/*
 * Tests the campus wiki against the stub backend: reaching it from the explore tab, the topic
 * grid, the article list, paging, and the offline error with its retry. Paging is driven by
 * shrinking a screen's page size and firing its SwipeRefreshLayout listener, taken out by
 * reflection, then waiting on the screen's page counter. setOnline switches the shadowed
 * ConnectivityManager between no network and a connected Wi-Fi network. toast reads the text of
 * the app's custom toast view.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.tab.MainActivity;
import com.soltebex.xiawan.util.AppUtil;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The campus wiki: topics (WikiActivity) and a topic's articles (ArticleListActivity). */
@RunWith(RobolectricTestRunner.class)
public class WikiTest extends BackendTest {
	private FanrApp app;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
	}

	@Test
	public void theExploreTabOpensTheWikiAndAChannelsArticles() throws Exception {
		// what choosing 北京大学 on the school list keeps
		app.accountManager.saveSchool(AppUtil.loadSchoolById(app, "1"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.ll_tab_panel)).getChildAt(3).performClick();
		TextView channel = main.findViewById(R.id.recommend_channel_tv_1);
		// The channels fill asynchronously; text in the first channel means the tab has loaded.
		waitUntil(() -> channel.getText().length() > 0);
		// Drains whatever has been started so far, so each later started() call returns only what
		// the following click opened.
		started(main);

		main.findViewById(R.id.rl_club).performClick();
		assertEquals(ClubListActivity.class.getName(), started(main).getComponent().getClassName());
		main.findViewById(R.id.rl_wiki).performClick();
		assertEquals(WikiActivity.class.getName(), started(main).getComponent().getClassName());
		main.findViewById(R.id.recommend_channel_item_1).performClick();
		Intent articles = started(main);
		assertEquals(ArticleListActivity.class.getName(), articles.getComponent().getClassName());
		// The first recommended channel opens the article list for topic 1.
		assertEquals(1, articles.getIntExtra("topic_id", 0));
	}

	/** The latest screen started (the first run's tip overlays come before). */
	private static Intent started(Activity from) {
		// Idles the main looper so that clicks posted to it have started their screens; the loop
		// keeps the last intent and returns null when nothing started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent last = null;
		for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null;) {
			last = i;
		}
		return last;
	}

	@Test
	public void topicsShowAndATopicOpensItsArticles() throws Exception {
		WikiActivity wiki = Robolectric.buildActivity(WikiActivity.class).setup().get();
		// The stub serves four topics, so a size of 4 means the first load is complete.
		waitUntil(() -> wiki.topicList.size() == 4);
		ListView grid = wiki.topicGrid.getRefreshableView();
		assertEquals("社团百科", wiki.topicList.get(2).getTopic_name());

		// two topics a row: the third is the first cell of the second row
		((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
		// With two topics a row, cell 0 of row 1 is the third topic, whose id is 3.
		Intent next = shadowOf(wiki).getNextStartedActivity();
		assertEquals(ArticleListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("topic_id", 0));
		assertEquals("社团百科", next.getStringExtra("topic_name"));
	}

	@Test
	public void topicsRefreshAndLoadMorePageByPage() throws Exception {
		WikiActivity wiki = Robolectric.buildActivity(WikiActivity.class).setup().get();
		waitUntil(() -> wiki.topicList.size() == 4);

		// One topic a page: the pull reloads page 1, the end of the grid asks for the next pages.
		wiki.pageSize = 1;
		// With one topic a page, each load advances pageNumber. Waiting for 6 lets the grid ask
		// past the four single-topic pages, and the list must still hold exactly four topics after
		// the reload.
		refreshListener(wiki.topicGrid).onRefresh();
		waitUntil(() -> wiki.pageNumber == 6);
		assertEquals(4, wiki.topicList.size());
		assertEquals("新生必读", wiki.topicList.get(3).getTopic_name());
	}

	@Test
	public void offlineTopicsShowTheFailedStateAndRetryLoadsThem() throws Exception {
		setOnline(false);
		WikiActivity wiki = Robolectric.buildActivity(WikiActivity.class).setup().get();
		// Offline, the load fails at once with the network toast and the failed panel, so no wait
		// is needed.
		assertEquals(app.getString(R.string.toast_network_unavailable), toast());
		View retry = wiki.findViewById(R.id.failed_btn);
		assertTrue(retry.isShown());

		setOnline(true);
		retry.performClick();
		waitUntil(() -> wiki.topicList.size() == 4);
		// After a successful retry the failed panel is hidden again.
		assertTrue(!retry.isShown());
	}

	@Test
	public void articlesRefreshAndLoadMorePageByPage() throws Exception {
		Intent intent = new Intent(app, ArticleListActivity.class).putExtra("topic_id", 1).putExtra("topic_name", "学习指南");
		ArticleListActivity list = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
		waitUntil(() -> list.articles.size() == 2);
		// The title bar shows the topic_name passed in the intent.
		assertEquals("学习指南", list.getTitleBar().titleView.getText().toString());

		// One article a page: the pull reloads page 1, the end of the list asks for the next pages.
		list.pageSize = 1;
		refreshListener(list.listView).onRefresh();
		// Two one-article pages: the wait on page 4 lets the list ask past them, and then neither
		// articles nor the adapter hold duplicates.
		waitUntil(() -> list.page == 4);
		assertEquals(2, list.articles.size());
		assertEquals(2, list.adapter.getCount());
		// dataList holds the rows shown by the adapter as maps keyed by field name.
		assertEquals("选课系统使用说明", list.dataList.get(1).get("article_title"));
	}

	@Test
	public void offlineArticlesShowTheFailedStateAndRetryLoadsThem() throws Exception {
		setOnline(false);
		Intent intent = new Intent(app, ArticleListActivity.class).putExtra("topic_id", 1);
		ArticleListActivity list = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
		assertEquals(app.getString(R.string.toast_network_unavailable), toast());
		View retry = list.findViewById(R.id.failed_btn);
		assertTrue(retry.isShown());

		setOnline(true);
		retry.performClick();
		waitUntil(() -> list.articles.size() == 2);
		assertTrue(!retry.isShown());
	}

	private void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (online) {
			// Going online needs a real connected NetworkInfo, because the app treats a null
			// active network as offline.
			shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
					android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
					android.net.NetworkInfo.State.CONNECTED));
		} else {
			shadowOf(cm).setActiveNetworkInfo(null);
		}
	}

	static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) throws Exception {
		// The refresh listener is a private field of SwipeRefreshLayout with no getter, so it is
		// read by reflection under the field name "mListener".
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		return (SwipeRefreshLayout.OnRefreshListener) f.get(layout);
	}

	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Returns null instead of throwing when no toast has been shown.
		return t == null ? null : String.valueOf(((TextView) t.getView().findViewById(R.id.text)).getText());
	}
}
