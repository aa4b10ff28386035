/*
 * Tests login by phone and password, and login through a ShareSDK platform, against the stub
 * server. setUp gives each test a fresh app bound to that server. The Accounts helpers provide
 * unregistered phone numbers, register users, and read the last toast.
 * Platform.setTestAuthorization makes a platform authorise with the given token and openid.
 * Without it, authorisation fails, which is the case the QQ test relies on.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static com.soltebex.xiawan.activity.Accounts.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.State;

/** Logging in with phone and password, and with a third-party platform. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends BackendTest {
	private FanrApp app;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
	}

	/**
	 * Builds a new login screen, fills it in and taps login without waiting, so callers must wait
	 * for any asynchronous outcome.
	 */
	private LoginActivity login(String phone, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(pwd);
		login.findViewById(R.id.tv_login_btn).performClick();
		return login;
	}

	@Test
	public void logsInWithPhoneAndPassword() throws Exception {
		String phone = Accounts.newPhone();
		State.User user = Accounts.register(server, phone, "secret1");
		LoginActivity login = login(phone, "secret1");
		waitUntil(() -> app.accountManager.isLoggedIn());
		assertEquals(user.id, app.accountManager.getUser().getId());
		// Once logged in, the login screen finishes itself.
		assertTrue(login.isFinishing());
		assertEquals("登录成功", toast());
	}

	@Test
	public void refusesAWrongPasswordAndAnUnknownNumberWithTheirReasons() throws Exception {
		String phone = Accounts.newPhone();
		Accounts.register(server, phone, "secret1");
		// Each call builds its own screen; the reason toasts come from the server, so each is
		// awaited in turn, and the second number was never registered.
		login(phone, "wrong99");
		waitUntil(() -> "密码错误".equals(toast()));
		login(Accounts.newPhone(), "secret1");
		waitUntil(() -> "该手机号未注册".equals(toast()));
		assertFalse(app.accountManager.isLoggedIn());
	}

	@Test
	public void refusesAnEmptyPassword() throws Exception {
		// An empty password is refused at once with the hint text as toast, so it is checked
		// without waiting, and the screen stays open.
		LoginActivity login = login(Accounts.newPhone(), "");
		assertEquals(login.getString(R.string.text_login_pwd_hint), toast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void saysSoWhenThePlatformDoesNotAuthorise() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// No test authorisation is set, so the platform fails and the screen reports the auth
		// error.
		login.findViewById(R.id.btn_login_qq).performClick();
		waitUntil(() -> login.getString(R.string.auth_error).equals(toast()));
		assertFalse(app.accountManager.isLoggedIn());
	}

	@Test
	public void logsInWithAnAuthorisedPlatform() throws Exception {
		Platform.setTestAuthorization("weibo-token", "weibo-openid-7");
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.findViewById(R.id.btn_login_weibo).performClick();
			waitUntil(() -> app.accountManager.isLoggedIn());
			// The server files a platform user under the platform name and openid joined by a
			// colon.
			State.User user = server.state.userByAccount(SinaWeibo.NAME + ":weibo-openid-7");
			assertEquals(user.id, app.accountManager.getUser().getId());
			waitUntil(login::isFinishing);
			assertEquals("登录成功", toast());
		} finally {
			Platform.setTestAuthorization(null, null);
			ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount();
		}
	}
}
