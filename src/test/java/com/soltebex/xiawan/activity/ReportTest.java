/*
 * Files reports against a game and against one of its comments, then checks what the server
 * recorded. seed runs once per class: it registers an organiser who creates the game, and a second
 * account that comments on it. Both tests log in as that second account and read the server's
 * reports list, which grows by one entry per accepted report.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.GameFixtures;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameCommentBean;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reporting a game from its detail page, and a comment. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends BackendTest {
	/**
	 * Game id created once in seed and shared by both tests; its first comment is the one
	 * reportAComment reports.
	 */
	private static int game;

	@BeforeClass
	public static void seed() throws Exception {
		String organiser = GameFixtures.register(server, "13800000041");
		game = GameFixtures.createGame(server, organiser, "可疑活动");
		String other = GameFixtures.register(server, "13800000042");
		// The comment comes from the second account, so it is not the organiser's own.
		GameFixtures.api(server, "gamev2", "gameCommentCreate", "verify", other, "game_id", String.valueOf(game),
				"content", GameShowTest.comment("广告"));
	}

	/**
	 * Each call builds a new report screen from the same intent, types the reason and presses the
	 * OK menu item. The caller decides whether to wait for the screen to finish.
	 */
	private static ReportActivity report(Intent intent, String reason) {
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		((EditText) report.findViewById(R.id.et_activity_discrible)).setText(reason);
		shadowOf(report).clickMenuItem(R.id.action_ok);
		return report;
	}

	@Test
	public void reportAGameFromItsDetailPage() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameFixtures.login(app, "13800000042");
		GameShowActivity show = GameShowTest.open(app, game);
		shadowOf(show).clickMenuItem(R.id.action_report);
		Intent intent = shadowOf(show).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());

		int before = server.state.reports.size();
		// A whitespace-only reason is refused with input_content, and the report count stays the
		// same.
		report(intent, "  ");
		assertEquals(app.getString(R.string.input_content), GameFixtures.toast());
		assertEquals(before, server.state.reports.size());

		ReportActivity report = report(intent, "虚假信息");
		waitUntil(report::isFinishing);
		assertEquals(app.getString(R.string.report_success), GameFixtures.toast());
		// The new report sits at index before, the size taken just before submitting.
		Map<String, Object> filed = server.state.reports.get(before);
		assertEquals(game, filed.get("game_id"));
		assertEquals("虚假信息", filed.get("reason"));
	}

	@Test
	public void reportAComment() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameFixtures.login(app, "13800000042");
		GameShowActivity show = GameShowTest.open(app, game);
		// Only comment_id is filled in; the assertion below expects the server to record that id
		// with the report.
		GameCommentBean comment = new Gson().fromJson("{\"comment_id\":" + server.state.games.get(game).comments.get(0).id
				+ "}", GameCommentBean.class);
		// The screen receives the game under "activityDetail" and the comment under "commentinf",
		// the keys it reads.
		Intent intent = new Intent(app, ReportActivity.class).putExtra("activityDetail", show.gameInfo)
				.putExtra("commentinf", comment);
		ReportActivity report = report(intent, "垃圾广告");
		waitUntil(report::isFinishing);
		Map<String, Object> filed = server.state.reports.get(server.state.reports.size() - 1);
		assertEquals(comment.getComment_id(), filed.get("comment_id"));
	}
}
