/*
 * Tests the wallet and withdrawal screens against the stub backend. Each test builds its own
 * organiser with organiser(), which drives the server through raw HTTP calls: register() creates
 * two accounts with SMS codes, the creator posts a paid game, the second account joins and orders
 * a ticket, and confirmPayment marks the order paid so that the fee becomes the creator's balance.
 * Verification, when asked for, goes through authUser and then reviewAuth. logIn signs in through
 * the real login screen, and openWallet and openCashDraw return screens only once they have
 * loaded.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.tab.MainActivity;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;
import com.soltebex.xiawan.widget.dialog.TipsDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.State;

/**
 * My wallet (MyWalletActivity with WalletFragment) and the withdrawal to an Alipay account
 * (CashDrawActivity). The balance is what others paid to the user's games; an order becomes paid
 * only through the server's back-office billing notice (confirmPayment), and identity verification
 * only through its back-office review (reviewAuth).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends BackendTest {
	/**
	 * Shared by register() and logIn(), so every account created here can be logged in with it.
	 */
	private static final String PASSWORD = "secret123";
	/**
	 * Static like server, so every registration in the class gets a phone number not used before.
	 */
	private static int phones;
	private FanrApp app;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
	}

	@Test
	public void walletShowsTheBalancePaidToMyGames() throws Exception {
		// 5000 fen gives a 50-yuan balance, shown as "50.00元".
		logIn(organiser(5000, false));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clicking the entry on the "tab_4" fragment only proves that MyWalletActivity is started;
		// the test then builds that activity itself.
		main.getSupportFragmentManager().findFragmentByTag("tab_4").getView().findViewById(R.id.item_mywallet)
				.performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MyWalletActivity.class.getName(), open.getComponent().getClassName());

		MyWalletActivity wallet = openWallet();
		assertEquals("50.00元", ((TextView) wallet.findViewById(R.id.tv_my_wallet_balance)).getText().toString());
		assertEquals(app.getString(R.string.draw_cash_history_empty),
				((TextView) wallet.findViewById(R.id.tv_draw_lv_title)).getText().toString());
		wallet.findViewById(R.id.view_balance_tips_info).performClick();
		// TipsDialog is a singleton shown asynchronously, so the test waits for its view before
		// reading the text.
		waitUntil(() -> TipsDialog.getInstance().getView() != null);
		assertEquals(app.getString(R.string.tips_balance), ((TextView) TipsDialog.getInstance().getView()
				.findViewById(R.id.tips_content_tv)).getText().toString());
	}

	@Test
	public void withdrawalToAlipayIsSignedSentAndListed() throws Exception {
		State.User user = organiser(5000, true);
		logIn(user);
		MyWalletActivity wallet = openWallet();
		CashDrawActivity draw = openCashDraw(wallet);
		assertEquals("50.00元", ((TextView) draw.findViewById(R.id.tv_my_wallet_balance)).getText().toString());
		assertEquals("张三", ((TextView) draw.findViewById(R.id.tv_username)).getText().toString());

		((EditText) draw.findViewById(R.id.et_draw_money)).setText("20");
		((EditText) draw.findViewById(R.id.et_alipay_no)).setText("zhangsan@example.com");
		draw.findViewById(R.id.tv_draw_cash_btn).performClick();
		// A successful submit finishes the draw screen, so isFinishing marks the request as done.
		waitUntil(draw::isFinishing);
		assertEquals(app.getString(R.string.req_draw_cash_submit_success), toast());
		State.Withdrawal w = server.state.withdrawals.get(0);
		assertEquals(user.id, w.uid);
		// The 20 yuan typed in reaches the server as 2000 fen.
		assertEquals(2000, w.amount);
		assertEquals("zhangsan@example.com", w.account);

		// Back on the wallet, which reloads: the new balance and the withdrawal in the history.
		Intent request = shadowOf(wallet).getNextStartedActivity();
		// The draw screen was started for a result; handing its result intent back makes the
		// wallet reload: 5000 − 2000 = 3000 fen, shown as "30.00元".
		shadowOf(wallet).receiveResult(request, Activity.RESULT_OK, shadowOf(draw).getResultIntent());
		TextView balance = wallet.findViewById(R.id.tv_my_wallet_balance);
		waitUntil(() -> "30.00元".equals(balance.getText().toString()));
		assertEquals(app.getString(R.string.draw_cash_history),
				((TextView) wallet.findViewById(R.id.tv_draw_lv_title)).getText().toString());
		ListView history = wallet.findViewById(R.id.lv_draw_hisotry);
		// The footer views are subtracted so that only data rows are counted: one withdrawal.
		assertEquals(1, history.getCount() - history.getFooterViewsCount());
		View row = history.getAdapter().getView(0, null, history);
		assertEquals("-20.00元", ((TextView) row.findViewById(R.id.tv_draw_money)).getText().toString());
		// A new withdrawal is listed as a negative amount with the pending status text.
		assertEquals("系统处理中...", ((TextView) row.findViewById(R.id.tv_draw_status)).getText().toString());
	}

	@Test
	public void withdrawalWithoutIdentityVerificationLeadsToVerification() throws Exception {
		logIn(organiser(5000, false));
		MyWalletActivity wallet = openWallet();
		// Without verification the draw button shows a confirm dialog instead of the draw screen;
		// confirming leads to AuthIdentityActivity and nothing is withdrawn.
		wallet.findViewById(R.id.btn_draw_cash).performClick();
		waitUntil(() -> ConfirmDialog.getInstance().getView() != null);
		assertEquals(app.getString(R.string.draw_alert_auth), ((TextView) ConfirmDialog.getInstance().getView()
				.findViewById(R.id.tips_content_tv)).getText().toString());
		ConfirmDialog.getInstance().getView().findViewById(R.id.dialog_confirm_tv).performClick();
		assertEquals(AuthIdentityActivity.class.getName(),
				shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.state.withdrawals.isEmpty());
	}

	@Test
	public void withdrawalOverTheBalanceOrWithoutAccountIsRefused() throws Exception {
		logIn(organiser(5000, true));
		CashDrawActivity draw = openCashDraw(openWallet());
		EditText money = draw.findViewById(R.id.et_draw_money);
		EditText account = draw.findViewById(R.id.et_alipay_no);
		TextView button = draw.findViewById(R.id.tv_draw_cash_btn);

		// 51 yuan is more than the 50-yuan balance, so the client refuses it with the amount error
		// before anything is sent.
		money.setText("51");
		account.setText("zhangsan@example.com");
		button.performClick();
		assertEquals(app.getString(R.string.err_draw_cash_amount), toast());

		money.setText("20");
		account.setText("");
		// With an empty account the button is disabled, so the test does not click it.
		assertFalse(button.isEnabled());
		assertFalse(draw.isFinishing());
		assertTrue(server.state.withdrawals.isEmpty());
	}

	@Test
	public void withdrawalRefusedByTheServerSendsNothing() throws Exception {
		State.User user = organiser(5000, true);
		logIn(user);
		CashDrawActivity draw = openCashDraw(openWallet());
		// Meanwhile the server no longer counts the user as verified.
		server.state.reviewAuth(user.id, false, "照片不清晰");
		((EditText) draw.findViewById(R.id.et_draw_money)).setText("20");
		((EditText) draw.findViewById(R.id.et_alipay_no)).setText("zhangsan@example.com");
		draw.findViewById(R.id.tv_draw_cash_btn).performClick();
		// The closing progress dialog marks the end of the request; the draw screen stays open and
		// the server records no withdrawal.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(draw.isFinishing());
		assertTrue(server.state.withdrawals.isEmpty());
	}

	@Test
	public void walletWithoutNetworkFailsAndRetries() throws Exception {
		logIn(organiser(5000, false));
		// The active network is kept before it is cleared, so that the same object can be put back
		// for the retry.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Built directly rather than through openWallet, which would wait for a balance that never
		// arrives offline.
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		View failed = wallet.findViewById(R.id.failed_panel);
		waitUntil(() -> failed.getVisibility() == View.VISIBLE);

		shadowOf(cm).setActiveNetworkInfo(network);
		// With the network back, the retry button loads the wallet again and fills in the balance.
		wallet.findViewById(R.id.failed_btn).performClick();
		TextView balance = wallet.findViewById(R.id.tv_my_wallet_balance);
		waitUntil(() -> "50.00元".equals(balance.getText().toString()));
	}

	// ---- the way there ----

	/** The text of the latest toast (PoastToast shows it in its own view). */
	private static String toast() {
		// Throws if no toast has been shown, since getLatestToast then gives null.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}

	private MyWalletActivity openWallet() throws Exception {
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		TextView balance = wallet.findViewById(R.id.tv_my_wallet_balance);
		// Empty balance text means the wallet data has not arrived yet; any text at all means the
		// screen is ready to use.
		waitUntil(() -> balance.getText().length() > 0);
		return wallet;
	}

	private CashDrawActivity openCashDraw(MyWalletActivity wallet) throws Exception {
		wallet.findViewById(R.id.btn_draw_cash).performClick();
		// The draw screen may start only after a server call. Peeking leaves the intent queued, so
		// getNextStartedActivity can still take it later for receiveResult.
		waitUntil(() -> shadowOf(wallet).peekNextStartedActivity() != null);
		Intent intent = shadowOf(wallet).peekNextStartedActivity();
		assertEquals(CashDrawActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(CashDrawActivity.class, intent).setup().get();
	}

	/** Logs in on the login screen with phone and password. */
	private void logIn(State.User user) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText(user.account);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(PASSWORD);
		login.findViewById(R.id.tv_login_btn).performClick();
		// Logging in counts as done once the account manager says so, not when the login screen
		// closes.
		waitUntil(() -> app.accountManager.isLoggedIn());
	}

	/**
	 * A user who created a game with a fee that another user paid (fen), with identity verification
	 * approved or not, all through the server's actions and back office.
	 */
	private static State.User organiser(int fee, boolean verified) throws Exception {
		String creator = register();
		// The single grade carries the fee in yuan: 5000 / 100 gives "50". Integer division drops
		// any fen below a whole yuan.
		JsonObject game = api(creator, "m=gamev2&a=gameCreate", "title", "迎新晚会", "begin_time",
				"2099-01-01 19:00", "end_time", "2099-01-01 21:00", "enroll", "1", "issubscription", "1",
				"grade_list", "[{\"fee_name\":\"门票\",\"fee\":\"" + fee / 100 + "\"}]");
		String gameId = game.get("game_id").getAsString();
		// The grade id is not in the create reply, so it is read from the server's state for the
		// first grade of the new game.
		String gradeId = String.valueOf(server.state.games.get(Integer.parseInt(gameId)).grades.get(0).id);
		String payer = register();
		api(payer, "m=gamev2&a=gameJoin", "game_id", gameId, "nickname", "李四", "mobile", "13900000000",
				"sub_id", gradeId);
		// alipayReq2 only creates the order; confirmPayment, the back-office billing notice, marks
		// it paid and credits the creator.
		JsonObject order = api(payer, "m=wallet&a=alipayReq2", "game_id", gameId, "sub_id", gradeId);
		server.state.confirmPayment(order.get("order_no").getAsString());
		// The server maps the creator's verify token to a user id, which gives the user record the
		// tests read.
		State.User user = server.state.users.get(server.state.tokens.get(creator));
		if (verified) {
			// Verification is submitted and then approved in the back office; the true name given
			// here is what the draw screen shows.
			api(creator, "m=user&a=authUser", "truename", "张三", "school_id", "1", "auth_pic", "[\"a.jpg\"]");
			server.state.reviewAuth(user.id, true, "");
		}
		return user;
	}

	/** Registers a new phone number with the SMS code the server issued; returns its verify token. */
	private static String register() throws Exception {
		// The pre-increment makes the first call use 13800000001, the next 13800000002, and so on.
		String phone = String.valueOf(13800000000L + ++phones);
		// Requesting a code makes the server store it in smsCodes, which the test reads instead of
		// receiving an SMS.
		read(server.state.base + "/fc/validate/obtain.action?number=" + phone);
		String code = server.state.smsCodes.get(phone);
		return api(null, "m=user&a=userRegister", "account", phone, "password", PASSWORD, "code", code)
				.get("verify").getAsString();
	}

	private static JsonObject api(String verify, String action, String... kv) throws Exception {
		// Builds a GET URL from the action's query, the optional verify token and the key/value
		// pairs. kv must have even length, or the loop reads past its end.
		StringBuilder url = new StringBuilder(server.state.base + "/api?" + action);
		if (verify != null) {
			url.append("&verify=").append(verify);
		}
		for (int i = 0; i < kv.length; i += 2) {
			// Only values are URL-encoded; keys are appended exactly as given.
			url.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		JsonObject reply = JsonParser.parseString(read(url.toString())).getAsJsonObject();
		// Any nonzero errcode fails the test, with the whole reply as the failure message.
		assertEquals(reply.toString(), 0, reply.get("errcode").getAsInt());
		// When data is not a JSON object, such as an array or a JSON null, an empty object is
		// returned so that callers always get an object back.
		return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : new JsonObject();
	}

	private static String read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
