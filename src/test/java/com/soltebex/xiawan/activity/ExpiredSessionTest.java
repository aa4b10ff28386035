/*
 * Logs in through `Accounts.logIn`, marks the current token as expired in
 * `server.state.tokenExpiry`, then renames the user through the edit dialog. In the first test the
 * rename reaches the server under a fresh token for the same user id. In the second the stored
 * password no longer matches, so the app logs out and the request stays in
 * `HttpExecutor.retryQueue`. That queue is static, so `setUp` empties it and the second test waits
 * for its entry to settle.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static com.soltebex.xiawan.activity.Accounts.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.http.HttpExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.State;

/** A request refused with 10001 (session expired): the app logs in again with the stored user and re-sends it. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredSessionTest extends BackendTest {
	private FanrApp app;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		HttpExecutor.retryQueue.clear(); // a new process starts with no requests waiting for a login
	}

	/**
	 * Opens the profile editor, taps its first item to get the input dialog, types the nickname
	 * and confirms. It returns without waiting, so callers wait on server state.
	 */
	private void renameTo(String nick) {
		UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
		edit.findViewById(R.id.user_info_item_1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_input_et)).setText(nick);
		dialog.findViewById(R.id.dialog_ok_tv).performClick();
	}

	@Test
	public void logsInAgainAndResendsTheRequest() throws Exception {
		State.User user = Accounts.logIn(server, app);
		String oldVerify = app.accountManager.getUser().getVerify();
		// The write is done under the `server.state` lock, so it is not interleaved with other
		// locked access to the stub's data.
		synchronized (server.state) {
			// An expiry of 0 makes the token already expired, so the next request is refused with
			// 10001.
			server.state.tokenExpiry.put(oldVerify, 0L);
		}
		renameTo("续期后");
		waitUntil(() -> "续期后".equals(user.nickname));
		// The success toast is waited for separately, because it appears only once the app has the
		// answer to the re-sent request.
		waitUntil(() -> app.getString(R.string.setting_succeed).equals(toast()));
		// A different token proves a new login happened, and the unchanged id proves it was the
		// same account.
		assertNotEquals(oldVerify, app.accountManager.getUser().getVerify());
		assertEquals(user.id, app.accountManager.getUser().getId());
	}

	@Test
	public void logsOutWhenTheStoredUserIsRefused() throws Exception {
		State.User user = Accounts.logIn(server, app);
		synchronized (server.state) {
			server.state.tokenExpiry.put(app.accountManager.getUser().getVerify(), 0L);
			// Changing the stored password hash makes the saved credentials fail, so the automatic
			// re-login is refused.
			user.passHash = "changed on another device";
		}
		renameTo("不会保存");
		waitUntil(() -> !app.accountManager.isLoggedIn());
		// the request re-sent after the refusal comes back refused too and waits in the queue again;
		// waiting for that keeps it out of the next test
		waitUntil(() -> HttpExecutor.retryQueue.size() == 1);
		// The rename never reached the user record.
		assertNotEquals("不会保存", user.nickname);
	}
}
