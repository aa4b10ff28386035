/*
 * Drives the organiser's game-management screens against the stub server that BackendTest
 * provides. openControl signs in, creates a game, has a second account join it over the API, and
 * opens the control screen. It stores the app and game id in fields that later steps in the same
 * test read. openMembers and sendText then walk from the control screen to the member list and the
 * text screen, and each test checks the resulting toasts, counters and server state.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.fragment.CreatedGamesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Managing a game I created: its members, mailing their list, texting them (three times a game), deleting it. */
@RunWith(RobolectricTestRunner.class)
public class GameControlTest extends BackendTest {
	/**
	 * Set by openControl; later steps in the same test use them to send broadcasts and make direct
	 * API calls.
	 */
	private FanrApp app;
	private int gameId;

	/** Signs in, creates a game that someone joins, and opens its management screen from My games. */
	private GameControlActivity openControl() throws Exception {
		app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		OrganiserSupport.signIn(app, server);
		// The game is created with the signed-in organiser's verify token, so it shows up under
		// the organiser's created games.
		gameId = OrganiserSupport.createGame(server, app.accountManager.getUser().getVerify(), "羽毛球赛");
		// A separately registered account joins, so the game has exactly one member; the Chinese
		// nickname is URL-encoded to survive the form body.
		String member = OrganiserSupport.token(server, OrganiserSupport.register(server));
		OrganiserSupport.api(server, member, "m=gamev2&a=gameJoin", "game_id=" + gameId
				+ "&nickname=" + java.net.URLEncoder.encode("小明", "UTF-8") + "&mobile=13911112222");

		MyGamesActivity games = Robolectric.buildActivity(MyGamesActivity.class).setup().get();
		ListView created = MyGamesTest.page(games, CreatedGamesFragment.class);
		created.getChildAt(0).findViewById(R.id.panel_game_detail).performClick();
		GameControlActivity control = Robolectric.buildActivity(GameControlActivity.class,
				shadowOf(games).getNextStartedActivityForResult().intent).setup().get();
		// The member joined before the screen loaded, so waiting for "1人" confirms the screen has
		// fetched fresh data from the server.
		waitUntil(() -> "1人".equals(control.joinCountView.getText().toString()));
		return control;
	}

	private GameJoinDetailActivity openMembers(GameControlActivity control) throws Exception {
		control.findViewById(R.id.rl_game_join).performClick();
		GameJoinDetailActivity detail = GameCreateTest.open(control, GameJoinDetailActivity.class);
		ListView list = detail.findViewById(R.id.lv_game_join_list);
		// Rows appear only after the member list loads asynchronously.
		waitUntil(() -> list.getChildCount() > 0);
		return detail;
	}

	/**
	 * Does not wait for the send to finish, so callers can check either a refusal toast or the
	 * screen finishing.
	 */
	private SendSMSActivity sendText(GameJoinDetailActivity detail, String text) {
		detail.findViewById(R.id.btn_game_send_sms).performClick();
		SendSMSActivity sms = GameCreateTest.open(detail, SendSMSActivity.class);
		((EditText) sms.findViewById(R.id.et_activity_discrible)).setText(text);
		sms.findViewById(R.id.btn_send).performClick();
		return sms;
	}

	@Test
	public void seesMembersMailsTheListAndTextsThemThreeTimes() throws Exception {
		GameJoinDetailActivity detail = openMembers(openControl());
		ListView list = detail.findViewById(R.id.lv_game_join_list);
		assertEquals("小明", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("13911112222", ((TextView) list.getChildAt(0).findViewById(R.id.tv_phone)).getText().toString());

		detail.findViewById(R.id.btn_game_export).performClick();
		detail.dialogInput.setText("organiser@example.com");
		detail.dialogOkView.performClick();
		waitUntil(() -> "邮件已发送".equals(OrganiserSupport.lastToast()));
		assertTrue(server.state.outbox.stream().anyMatch(m -> m.startsWith("Mail to organiser@example.com")
				&& m.contains("小明,13911112222")));

		// Each successful send must raise the member screen's cached text count to the loop index,
		// from 1 up to 3.
		for (int i = 1; i <= 3; i++) {
			SendSMSActivity sms = sendText(detail, "周六见 " + i);
			waitUntil(sms::isFinishing);
			assertEquals("发送成功", OrganiserSupport.lastToast());
			assertEquals(i, detail.gameInfo.getSms_number());
		}
		assertTrue(server.state.outbox.contains("SMS to 13911112222: 【羽毛球赛】周六见 3"));
		// Clearing earlier starts lets the assertNull below check only the fourth tap.
		shadowOf(detail).clearNextStartedActivities();
		detail.findViewById(R.id.btn_game_send_sms).performClick();
		assertEquals("短信发送次数已用完", OrganiserSupport.lastToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void aClosedMemberListNoLongerCountsTexts() throws Exception {
		GameControlActivity control = openControl();
		control.findViewById(R.id.rl_game_join).performClick();
		ActivityController<GameJoinDetailActivity> members = Robolectric.buildActivity(
				GameJoinDetailActivity.class, shadowOf(control).getNextStartedActivity()).setup();
		// Destroying the member screen first checks that a later broadcast no longer updates its
		// count.
		members.pause().stop().destroy();
		LocalBroadcastHelper.send(app, "com.soltebex.xiawan.game_sms_changed");
		// Runs any queued broadcast delivery before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, members.get().gameInfo.getSms_number());
	}

	@Test
	public void anEmptyTextOrTextsUsedUpElsewhereAreRefused() throws Exception {
		GameJoinDetailActivity detail = openMembers(openControl());
		// Whitespace-only text is refused, and the text screen stays open so it can be reused
		// below.
		SendSMSActivity sms = sendText(detail, "  ");
		assertEquals("请输入内容", OrganiserSupport.lastToast());

		// the texts were used up from another device meanwhile
		String me = app.accountManager.getUser().getVerify();
		// Using up all three texts through the API leaves the app's cached count at zero, so the
		// client still tries to send and the server must refuse.
		for (int i = 0; i < 3; i++) {
			OrganiserSupport.api(server, me, "m=gamev2&a=gameSendMessage", "game_id=" + gameId + "&text=hi");
		}
		((EditText) sms.findViewById(R.id.et_activity_discrible)).setText("周六见");
		sms.findViewById(R.id.btn_send).performClick();
		// Waits for the toast to change from the earlier refusal.
		waitUntil(() -> !"请输入内容".equals(OrganiserSupport.lastToast()));
		assertEquals("短信发送次数已用完", OrganiserSupport.lastToast());
		assertTrue(!sms.isFinishing());
		// The refused send leaves the server's counter at three.
		assertEquals(3, server.state.games.get(gameId).sms);
	}

	@Test
	public void deletesTheGame() throws Exception {
		GameControlActivity control = openControl();
		control.findViewById(R.id.btn_game_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_tv).performClick();
		waitUntil(control::isFinishing);
		assertEquals("活动已删除", OrganiserSupport.lastToast());
		// The result code the control screen hands back to the activity that opened it.
		assertEquals(10047, shadowOf(control).getResultCode());
		assertEquals(2, server.state.games.get(gameId).status);
	}
}
