/*
 * Checks that a logged-in MainActivity schedules an unread poll every 60 s, and that a poll lights
 * the Me tab's red dot. An organiser and a joiner are registered on the server and the app logs in
 * as the organiser. Once the activity is set up, the test reads the scheduled alarm and checks its
 * interval. It then has the joiner join the organiser's game through the API and fires the alarm's
 * PendingIntent by hand. It waits for the dot to appear and for the red-dot counter to read 1.
 */
package com.soltebex.xiawan.tab;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.GameFixtures;
import com.soltebex.xiawan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Unread messages polled every 60 s while logged in: the Me tab's red dot follows the server's red tips. */
@RunWith(RobolectricTestRunner.class)
public class UnreadPollTest extends BackendTest {
	@Test
	public void aJoinOnMyGameLightsTheMeTabDotAtTheNextPoll() throws Exception {
		String organiser = GameFixtures.register(server, "13900000801");
		String joiner = GameFixtures.register(server, "13900000802");
		// Keeps the new game's id for the join call below.
		int game = GameFixtures.createGame(server, organiser, "读书会");
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameFixtures.chooseSchool(app);
		// Logs in before the activity is built, because the poll alarm is expected to be scheduled
		// during setup.
		GameFixtures.login(app, "13900000801");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the work posted during setup, such as scheduling the alarm, before the alarm
		// manager is read.
		shadowOf(Looper.getMainLooper()).idle();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm poll = alarms.getNextScheduledAlarm();
		// 60 * 1000L is 60000 ms, so the repeating interval must be exactly one minute.
		assertEquals(60 * 1000L, poll.getIntervalMs());
		// The Me tab is taken to be the last tab, and its red dot is looked up inside that tab's
		// view.
		View dot = main.tabLayout.getChildAt(main.tabLayout.getChildCount() - 1).findViewById(R.id.tab_red_dot);

		// The joiner joins the organiser's game, which gives the organiser one new join to be told
		// about.
		GameFixtures.api(server, "gamev2", "gameJoin", "verify", joiner, "game_id", String.valueOf(game),
				"nickname", "小李", "mobile", "13900000802");
		// Robolectric does not fire alarms on its own, so the test sends the alarm's PendingIntent
		// itself to run one poll.
		poll.operation.send();
		waitUntil(() -> dot.getVisibility() == View.VISIBLE);
		// Exactly one join happened, so the counter under this key must be 1, with 0 as the
		// default when it is unset.
		assertEquals(1, (int) app.redDotManager.getValue("KEY_CREATE_GAME_NEW_COUNT", 0));
	}
}
