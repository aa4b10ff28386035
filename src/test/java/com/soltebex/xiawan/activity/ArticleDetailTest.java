/*
 * Robolectric tests of ArticleDetailActivity against the test server. tapFirstArticle opens the
 * article list for topic 1 and taps its first row; the intent it returns starts each detail
 * screen. The tests check the URL that is loaded, a login through the page's "xiawan" script
 * bridge that reloads the page with the user's id and verify token, and a share to Sina Weibo that
 * is recorded in OnekeyShare.SHARED.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** An article read in the in-app browser (ArticleDetailActivity): its page, log in from it, share it. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest extends BackendTest {
	private FanrApp app;
	private String pageUrl;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		// The expected page is the config's web share base followed by the post_detail path for
		// post 2.
		pageUrl = app.getConfig().getUrl_web_share() + "baike/post_detail?post_id=2";
	}

	/** The article list's newest article (post 2 of topic 1), tapped: the intent it starts. */
	private Intent tapFirstArticle() throws Exception {
		Intent intent = new Intent(app, ArticleListActivity.class).putExtra("topic_id", 1);
		ArticleListActivity list = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
		// Articles load asynchronously; two must be present before the first row can be tapped.
		waitUntil(() -> list.articles.size() == 2);
		ListView rows = list.listView.getRefreshableView();
		// Position 0 is the list's first row, the newest article.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void aTappedArticleOpensTheServersPage() throws Exception {
		Intent next = tapFirstArticle();
		assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(pageUrl, next.getStringExtra("url"));
		// the page offers the app's script bridge to log in
		assertTrue(ReaderAccounts.get(pageUrl).contains("xiawan.login()"));

		ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, next).setup().get();
		// The WebView shadow records the last URL loaded, which must be the URL from the intent.
		assertEquals(pageUrl, shadowOf(detail.webView).getLastLoadedUrl());
		assertTrue(detail.findViewById(R.id.webview_player).isShown());
	}

	@Test
	public void loggingInFromThePageReloadsItForTheUser() throws Exception {
		String phone = "13900001401";
		ReaderAccounts.register(server, phone);
		ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, tapFirstArticle()).setup().get();

		// the page's "log in" calls the script bridge
		((ArticleDetailActivity.JSInterface) shadowOf(detail.webView).getJavascriptInterface("xiawan")).login();
		// Calling the bridge's login must start LoginActivity.
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(ReaderAccounts.PASSWORD);
		login.findViewById(R.id.tv_login_btn).performClick();
		waitUntil(() -> app.accountManager.isLoggedIn());
		// Idling lets the main-thread work that follows the login run, including the page reload.
		shadowOf(Looper.getMainLooper()).idle();

		String verify = app.accountManager.getUser().getVerify();
		// The reloaded URL is the page URL with the user's id and verify token appended.
		String reloaded = pageUrl + "&user_id=" + app.accountManager.getUser().getId() + "&verify=" + verify;
		assertEquals(reloaded, shadowOf(detail.webView).getLastLoadedUrl());
		// The reload also clears the WebView history.
		assertTrue(shadowOf(detail.webView).wasClearHistoryCalled());
		// The page served for the reloaded URL must carry the user's nickname.
		assertTrue(ReaderAccounts.get(reloaded).contains(server.state.userByAccount(phone).nickname));
	}

	@Test
	public void shareSendsTheArticlesPage() throws Exception {
		ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, tapFirstArticle()).setup().get();
		// The share button is the first child of the title bar's right container.
		View share = detail.getTitleBar().rightContainer.getChildAt(0);
		assertTrue(share.isShown());
		share.performClick();
		// The share menu is a PopupWindow, found through the application's shadow.
		PopupWindow window = shadowOf(app).getLatestPopupWindow();
		assertTrue(window.isShowing());

		window.getContentView().findViewById(R.id.tv_sina_weibo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The last entry in OnekeyShare.SHARED is the share just made.
		Map<String, Object> shared = OnekeyShare.SHARED.get(OnekeyShare.SHARED.size() - 1);
		assertEquals("SinaWeibo", shared.get("platform"));
		assertEquals(pageUrl, shared.get("url"));
		assertEquals(detail.article.getPost_title(), shared.get("title"));
	}
}
