/*
 * Seeds one organiser's three games and tests joining and leaving them from the game detail page.
 * The class-level seed registers users, enrols one user in two of the games through the API, and
 * moves one game's times into the past. All tests share that server state. Each test binds a fresh
 * app to the server, logs in, opens the page with open, clicks the join button, and then checks
 * both the toast and the server's member records. open is also used by the other activity tests.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.GameFixtures;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.State;

/** Enrolling in a free game with custom sign-up fields, and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class GameEnrollTest extends BackendTest {
	/**
	 * The joiner is already a member of quitGame and endedGame when any test starts; game has no
	 * members from the seed.
	 */
	private static int game, quitGame, endedGame;
	private static String joiner;

	@BeforeClass
	public static void seed() throws Exception {
		String organiser = GameFixtures.register(server, "13800000071");
		// Besides the title, game asks for a department and one custom field named 学号, which the
		// enrol form shows as the second item after the department item.
		game = GameFixtures.createGame(server, organiser, "篮球赛", "department", "1", "custom",
				"[{\"name\":\"学号\"}]");
		// This user only logs in during the first test, so the member lookup for that user starts
		// out null.
		GameFixtures.register(server, "13800000072");
		joiner = GameFixtures.register(server, "13800000073");
		quitGame = GameFixtures.createGame(server, organiser, "读书会");
		endedGame = GameFixtures.createGame(server, organiser, "电影夜");
		// Joining through the API gives both cancel tests an existing enrolment to act on.
		for (int id : new int[] {quitGame, endedGame}) {
			GameFixtures.api(server, "gamev2", "gameJoin", "verify", joiner, "game_id", String.valueOf(id),
					"nickname", "小李", "mobile", "13800000073");
		}
		// Minute-precision times: begin is 7,200,000 ms (two hours) and end is 3,600,000 ms (one
		// hour) before now, so endedGame has already finished when the test runs.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long now = System.currentTimeMillis();
		GameFixtures.api(server, "gamev2", "gameModify", "verify", organiser, "game_id", String.valueOf(endedGame),
				"title", "电影夜", "begin_time", f.format(new Date(now - 7200000)), "end_time",
				f.format(new Date(now - 3600000)), "school_id", "1", "enroll", "1");
	}

	/**
	 * Header and admin data load asynchronously, so this waits for both before returning; clicks
	 * on joinButton depend on them being set.
	 */
	static GameShowActivity open(FanrApp app, int gameId) throws Exception {
		Intent intent = new Intent(app, GameShowActivity.class).putExtra("game_id", String.valueOf(gameId));
		GameShowActivity show = Robolectric.buildActivity(GameShowActivity.class, intent).setup().get();
		waitUntil(() -> show.headerHolder != null && show.gameAdmin != null);
		return show;
	}

	/**
	 * index counts the children of the item container, one per enrol item, so 0 is the department
	 * and 1 the custom field.
	 */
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
		// On a free game with sign-up fields, the join button is expected to start the enrol form
		// rather than join directly.
		show.joinButton.performClick();
		Intent intent = shadowOf(show).getNextStartedActivity();
		assertEquals(GameEnrollActivity.class.getName(), intent.getComponent().getClassName());
		GameEnrollActivity enroll = Robolectric.buildActivity(GameEnrollActivity.class, intent).setup().get();
		((EditText) enroll.findViewById(R.id.et_name)).setText("小王");
		type(enroll, 0, "数学系");
		// This first submit leaves the custom field empty, so the form refuses with a message
		// naming that field and the server records no member.
		enroll.findViewById(R.id.btn_enroll).performClick();
		assertEquals(app.getString(R.string.user_defined_can_not_empty, "学号"), GameFixtures.toast());
		assertNull(server.state.games.get(game).members.get(uid()));

		type(enroll, 1, "2014001");
		enroll.findViewById(R.id.btn_enroll).performClick();
		// The enrol request is asynchronous, and the activity finishes only after it succeeds, so
		// the toast is read after that.
		waitUntil(enroll::isFinishing);
		assertEquals("报名成功", GameFixtures.toast());
		State.Member m = server.state.games.get(game).members.get(uid());
		assertEquals("小王", m.nickname);
		assertEquals("数学系", m.department);
		// The server keeps the custom answers as JSON, with each field's value added next to its
		// name.
		assertEquals("[{\"name\":\"学号\",\"value\":\"2014001\"}]", m.custom);
	}

	@Test
	public void cancelMyEnrollment() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameFixtures.login(app, "13800000073");
		GameShowActivity show = open(app, quitGame);
		// The seeded membership makes the button show the joined label, and clicking it asks for
		// confirmation.
		assertEquals(app.getString(R.string.game_joined), show.joinButton.getText().toString());
		show.joinButton.performClick();
		waitUntil(() -> ConfirmDialog.getInstance().getView() != null);
		ConfirmDialog.getInstance().getView().findViewById(R.id.dialog_confirm_tv).performClick();
		// The wait covers both the server dropping the membership and the button label returning
		// to the join text, which only starts with that string.
		waitUntil(() -> server.state.games.get(quitGame).members.isEmpty()
				&& show.joinButton.getText().toString().startsWith(app.getString(R.string.btn_game_join)));
	}

	@Test
	public void aFinishedGameRefusesCancelling() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameFixtures.login(app, "13800000073");
		GameShowActivity show = open(app, endedGame);
		// A finished game is refused at once with a toast and no dialog, and the seeded membership
		// stays.
		show.joinButton.performClick();
		assertEquals("已结束的活动不能取消报名", GameFixtures.toast());
		assertEquals(1, server.state.games.get(endedGame).members.size());
	}

	/**
	 * Reads the logged-in user from the app singleton, so it is only meaningful after a login in
	 * the same test.
	 */
	private static int uid() {
		return FanrApp.getInstance().accountManager.getUser().getId();
	}
}
