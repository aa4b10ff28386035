/*
 * Helpers for the account tests. They create accounts on the test server by calling its own HTTP
 * actions, so the SMS code the server stores in state.smsCodes can be read back and used to
 * register. The new account can then be logged in through LoginActivity, and afterwards the app's
 * custom toast text can be read back.
 */
package com.soltebex.xiawan.activity;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;
import stubs.server.State;

/** What the account tests share: an account made through the server's own actions, and the app's toast text. */
public final class Accounts {
	/**
	 * The counter is static and never reset, so numbers stay unique across all tests in the JVM:
	 * 1000 gives "13800001000", then "13800001001".
	 */
	private static int next = 1000;

	/** A fresh phone number for each account a test makes. */
	public static String newPhone() {
		return "1380000" + (next++);
	}

	/** Registers phone/password by the server's own actions (SMS code, then userRegister). */
	public static State.User register(BackendServer server, String phone, String pwd) throws Exception {
		// This step must run first: it makes the server store an SMS code for the phone, and the
		// next line reads that code.
		call(server, "/fc/validate/obtain.action?number=" + phone, null);
		// Only the password is URL-encoded; the phone and the code are sent as they are.
		call(server, "/api?m=user&a=userRegister", "account=" + phone + "&password=" + enc(pwd) + "&code="
				+ server.state.smsCodes.get(phone));
		return server.state.userByAccount(phone);
	}

	/** A new account, logged in on the app through the login screen. */
	public static State.User logIn(BackendServer server, FanrApp app) throws Exception {
		String phone = newPhone();
		State.User user = register(server, phone, "secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("secret1");
		login.findViewById(R.id.tv_login_btn).performClick();
		// The login finishes asynchronously, so this blocks until the account manager reports a
		// logged-in user.
		AppTestSupport.waitUntil(() -> app.accountManager.isLoggedIn());
		return user;
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * A null form sends a GET; setDoOutput with a body turns the request into a POST. Reading the
	 * whole response makes the request happen. getInputStream throws on an error status, so a
	 * failed action fails the test.
	 */
	private static void call(BackendServer server, String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.state.base + path).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			in.readAllBytes();
		}
	}

	/** Taps the text button on the right of the screen's title bar (done, save ...). */
	public static void titleAction(BaseActivity screen) {
		// The action is always the first child of the title bar's right container.
		screen.getTitleBar().rightContainer.getChildAt(0).performClick();
	}

	/** The text of the latest toast (the app's toasts carry their own view). */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Returns null when no toast was shown; otherwise it reads R.id.text from the toast's own
		// view.
		return t == null ? null : String.valueOf(((TextView) t.getView().findViewById(R.id.text)).getText());
	}
}
