/*
 * Shares a seeded game from its detail page and checks the server's share counter. menuItem clicks
 * the forward button and then reads the popup from the page's private field by reflection. It
 * therefore depends on that field's name and on the click having created the popup. Neither test
 * logs in.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.PopupWindow;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.GameFixtures;
import com.soltebex.xiawan.R;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing a game from its detail page through the share menu. */
@RunWith(RobolectricTestRunner.class)
public class GameShareTest extends BackendTest {
	private static int game;

	@BeforeClass
	public static void seed() throws Exception {
		// The organiser's id string is passed straight into createGame, and no other user is
		// registered.
		game = GameFixtures.createGame(server, GameFixtures.register(server, "13800000121"), "校园歌手赛");
	}

	/** The share menu the forward button opens (the page keeps it in a private field). */
	private static View menuItem(GameShowActivity show, int id) throws Exception {
		show.findViewById(R.id.btn_game_forward).performClick();
		Field field = GameShowActivity.class.getDeclaredField("moreMenu");
		field.setAccessible(true);
		return ((PopupWindow) field.get(show)).getContentView().findViewById(id);
	}

	@Test
	public void shareAGameToWeibo() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameShowActivity show = GameEnrollTest.open(app, game);
		menuItem(show, R.id.tv_sina_weibo).performClick();
		// The share is recorded asynchronously, so the wait covers both the server count and the
		// header label; the count reaches 1 only if no earlier test shared the game.
		waitUntil(() -> server.state.games.get(game).shares == 1
				&& "分享1".equals(show.headerHolder.shareCountView.getText().toString()));
		assertEquals(app.getString(R.string.game_share_succeed), GameFixtures.toast());
	}

	@Test
	public void sharingToQqWithoutItsClientIsRefused() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameShowActivity show = GameEnrollTest.open(app, game);
		// The count is captured first because the Weibo test may already have raised it.
		int before = server.state.games.get(game).shares;
		menuItem(show, R.id.tv_qq).performClick();
		waitUntil(() -> "请先安装QQ客户端".equals(GameFixtures.toast()));
		// The refused share must leave the server's count unchanged.
		assertEquals(before, server.state.games.get(game).shares);
	}
}
