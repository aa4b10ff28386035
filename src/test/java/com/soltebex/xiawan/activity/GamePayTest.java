/*
 * Covers paid enrolment and game sponsorship against the shared stub server. seed runs once per
 * class: it creates a game with one fee option and one custom field, registers a payer account,
 * and finds the seeded crowdfunding game. PayTask reports failure unless a test sets a result
 * status, and the After method resets it, so each payment is tried first as a failure and then as
 * a success. A success only marks a member paid or adds to a total after the test calls
 * confirmPayment on the server state.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.GameFixtures;
import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.fragment.JoinedGamesFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.State;

/** Paying for a fee option and sponsoring a game, with billing unpaid unless the test says otherwise. */
@RunWith(RobolectricTestRunner.class)
public class GamePayTest extends BackendTest {
	/**
	 * Static because they are filled once in the BeforeClass method and shared by every test.
	 */
	private static int paidGame, fundedGame;

	@BeforeClass
	public static void seed() throws Exception {
		String organiser = GameFixtures.register(server, "13800000081");
		// The game requires subscription, has one 20-yuan fee option, and has one custom field
		// named 学号 that the pay screen must show.
		paidGame = GameFixtures.createGame(server, organiser, "音乐节", "issubscription", "1", "grade_list",
				"[{\"fee_name\":\"普通票\",\"fee\":\"20\",\"desc\":\"含饮料\"}]", "custom", "[{\"name\":\"学号\"}]");
		// Payer account shared by the enrolment and sponsorship tests; the fee-list test registers
		// its own.
		GameFixtures.register(server, "13800000082");
		// Keeps the id of the last crowdfunding game found, or zero if there is none.
		for (State.Game g : server.state.games.values()) {
			fundedGame = g.crowdfunding ? g.id : fundedGame; // the seed's game to sponsor
		}
	}

	@After
	public void unpaid() {
		// Without this reset, a success status set by one test would carry into the next.
		PayTask.setTestResultStatus(null);
	}

	/** The newest order the server made. */
	private static State.Order lastOrder() {
		// Returns null when the server holds no orders yet.
		State.Order last = null;
		for (State.Order o : server.state.orders.values()) {
			last = o;
		}
		return last;
	}

	@Test
	public void enrollInAPaidGame() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameFixtures.login(app, "13800000082");
		GameShowActivity show = GameEnrollTest.open(app, paidGame);
		show.joinButton.performClick();
		Intent intent = shadowOf(show).getNextStartedActivity();
		assertEquals(GameFeeListActivity.class.getName(), intent.getComponent().getClassName());
		GameFeeListActivity fees = Robolectric.buildActivity(GameFeeListActivity.class, intent).setup().get();
		ListView list = fees.findViewById(R.id.listview);
		// List children exist only after the adapter items are populated.
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.btn_reserve).performClick();
		intent = shadowOf(fees).getNextStartedActivity();
		assertEquals(FeePayActivity.class.getName(), intent.getComponent().getClassName());

		FeePayActivity pay = Robolectric.buildActivity(FeePayActivity.class, intent).setup().get();
		((EditText) pay.findViewById(R.id.et_name)).setText("小张");
		((EditText) pay.findViewById(R.id.item_et)).setText("2014002");
		pay.findViewById(R.id.btn_pay).performClick();
		// The first attempt fails because no result status is set, but the server has already
		// created an order.
		waitUntil(() -> "支付失败".equals(GameFixtures.toast()));
		int uid = app.accountManager.getUser().getId();
		State.Member m = server.state.games.get(paidGame).members.get(uid);
		assertFalse(m.paid);
		State.Order unpaid = lastOrder();
		// Amounts are stored in cents, so the "20" fee becomes 20 × 100 = 2000.
		assertEquals(2000, unpaid.amount);

		// With this status the next attempt succeeds, as the toast awaited below shows.
		PayTask.setTestResultStatus("9000");
		pay.findViewById(R.id.btn_pay).performClick();
		waitUntil(() -> "支付成功".equals(GameFixtures.toast()) && pay.isFinishing() && fees.isFinishing());
		State.Order order = lastOrder();
		// The retry creates a new order instead of reusing the failed one.
		assertTrue(order != unpaid);
		// The member is marked paid only after the server confirms the order, not after the client
		// reports success.
		server.state.confirmPayment(order.no);
		assertTrue(m.paid);

		show = GameEnrollTest.open(app, paidGame);
		assertEquals(app.getString(R.string.game_joined), show.joinButton.getText().toString());
		show.joinButton.performClick();
		// Tapping the button again on a paid enrolment refuses cancellation.
		assertEquals("根据活动信息，无法取消报名哦！", GameFixtures.toast());

		// my enrollment, from the joined games' fee-info row
		MyGamesActivity games = Robolectric.buildActivity(MyGamesActivity.class).setup().get();
		MyGamesTest.page(games, JoinedGamesFragment.class).getChildAt(0).findViewById(R.id.panel_fee_info).performClick();
		intent = shadowOf(games).getNextStartedActivity();
		assertEquals(PayInfoActivity.class.getName(), intent.getComponent().getClassName());
		PayInfoActivity info = Robolectric.buildActivity(PayInfoActivity.class, intent).setup().get();
		assertEquals("普通票", ((TextView) info.findViewById(R.id.tv_fee_name)).getText().toString());
		assertEquals("20元", ((TextView) info.findViewById(R.id.tv_fee_price)).getText().toString());
		assertEquals("已支付", ((TextView) info.findViewById(R.id.tv_pay_status)).getText().toString());
		ViewGroup fields = info.findViewById(R.id.ll_custom_fields);
		// Each custom field is shown as its name, a full-width colon and the value entered on the
		// pay screen.
		assertEquals("学号：2014002", ((TextView) fields.getChildAt(0)).getText().toString());
	}

	@Test
	public void aClosedFeeListIsNotClosedAgainByAPayment() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameFixtures.register(server, "13800000083");
		GameFixtures.login(app, "13800000083");
		GameShowActivity show = GameEnrollTest.open(app, paidGame);
		show.joinButton.performClick();
		ActivityController<GameFeeListActivity> fees = Robolectric.buildActivity(
				GameFeeListActivity.class, shadowOf(show).getNextStartedActivity()).setup();
		// The fee list is destroyed before the payment broadcast, so it must not be finished
		// afterwards.
		fees.pause().stop().destroy();
		LocalBroadcastHelper.send(app, "com.soltebex.xiawan.game_pay_success");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(fees.get().isFinishing());
	}

	@Test
	public void sponsorAGame() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameFixtures.login(app, "13800000082");
		GameShowActivity show = GameEnrollTest.open(app, fundedGame);
		show.headerHolder.sponsorButton.performClick();
		Intent intent = shadowOf(show).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		assertEquals("为山区小学购买课外图书", pay.fundingDescView.getText().toString());
		pay.findViewById(R.id.btn_pay).performClick();
		// Paying with no amount chosen is refused with the allowed range.
		assertEquals("请选择或输入1-10000元的赞助金额", GameFixtures.toast());

		((RadioGroup) pay.findViewById(R.id.rg_pay_amount)).getChildAt(1).performClick();
		Thread.sleep(2100); // the pay button ignores a second tap within 2 s
		pay.findViewById(R.id.btn_pay).performClick();
		waitUntil(() -> "支付失败".equals(GameFixtures.toast()));
		State.Order unpaid = lastOrder();
		assertEquals(1000, unpaid.amount);

		PayTask.setTestResultStatus("9000");
		Thread.sleep(2100);
		pay.findViewById(R.id.btn_pay).performClick();
		waitUntil(() -> "支付成功".equals(GameFixtures.toast()) && pay.isFinishing());
		server.state.confirmPayment(lastOrder().no);
		// The confirmed 1000 cents show in the header as 1000 / 100 = 10 yuan from one sponsor.
		assertEquals(1000, server.state.games.get(fundedGame).feeTotal);

		show = GameEnrollTest.open(app, fundedGame);
		assertEquals("已筹集10元", show.headerHolder.fundMoneyView.getText().toString());
		assertEquals("已有1人赞助", show.headerHolder.fundMembersView.getText().toString());
	}
}
