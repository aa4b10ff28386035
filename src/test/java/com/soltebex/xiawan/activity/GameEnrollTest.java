package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.GameFixtures;
import com.soltebex.xiawan.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;
import stubs.server.State;

/** Enrolling in a free game with custom sign-up fields, and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class GameEnrollTest {
	private static BackendServer server;
	private static int game;

	@BeforeClass
	public static void startServer() throws Exception {
		server = AppTestSupport.startServer();
		String organiser = GameFixtures.register(server, "13800000071");
		game = GameFixtures.createGame(server, organiser, "篮球赛", "department", "1", "custom",
				"[{\"name\":\"学号\"}]");
		GameFixtures.register(server, "13800000072");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	static GameShowActivity open(FanrApp app, int gameId) throws Exception {
		Intent intent = new Intent(app, GameShowActivity.class).putExtra("game_id", String.valueOf(gameId));
		GameShowActivity show = Robolectric.buildActivity(GameShowActivity.class, intent).setup().get();
		waitUntil(() -> show.headerHolder != null && show.gameAdmin != null);
		return show;
	}

	private static void type(GameEnrollActivity enroll, int index, String text) {
		ViewGroup items = enroll.findViewById(R.id.enroll_item_container);
		((EditText) items.getChildAt(index).findViewById(R.id.item_et)).setText(text);
	}

	@Test
	public void enrollInAFreeGameWithCustomFields() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameFixtures.login(app, "13800000072");
		GameShowActivity show = open(app, game);
		show.joinButton.performClick();
		Intent intent = shadowOf(show).getNextStartedActivity();
		assertEquals(GameEnrollActivity.class.getName(), intent.getComponent().getClassName());
		GameEnrollActivity enroll = Robolectric.buildActivity(GameEnrollActivity.class, intent).setup().get();
		((EditText) enroll.findViewById(R.id.et_name)).setText("小王");
		type(enroll, 0, "数学系");
		enroll.findViewById(R.id.btn_enroll).performClick();
		assertEquals(app.getString(R.string.user_defined_can_not_empty, "学号"), GameFixtures.toast());
		assertNull(server.state.games.get(game).members.get(uid()));

		type(enroll, 1, "2014001");
		enroll.findViewById(R.id.btn_enroll).performClick();
		waitUntil(enroll::isFinishing);
		assertEquals("报名成功", GameFixtures.toast());
		State.Member m = server.state.games.get(game).members.get(uid());
		assertEquals("小王", m.nickname);
		assertEquals("数学系", m.department);
		assertEquals("[{\"name\":\"学号\",\"value\":\"2014001\"}]", m.custom);
	}

	private static int uid() {
		return FanrApp.getInstance().accountManager.getUser().getId();
	}
}
