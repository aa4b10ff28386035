/*
 * Helpers shared by the organiser tests: they create accounts and games over plain HTTP against
 * the stub server and drive the app's own login and dialogs with Robolectric. Server-side setup
 * goes through call, which sends a GET, or a form-encoded POST when there is a body, to the
 * server's base URL and returns the raw reply. Accounts get an SMS code read back from the
 * server's outbox and all share the password "secret1", so a later sign-in or token lookup needs
 * only the phone. On the UI side a school is picked as on a first start before signing in, and
 * dialog rows and toast text are found by walking views.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParser;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * What the organiser tests share: an account made through the server's own actions (the SMS code
 * from its outbox, then userRegister), signed in through LoginActivity.
 */
public final class OrganiserSupport {
	/**
	 * One counter for the whole test run, so each registered phone number is new.
	 */
	private static int next = 0;

	/** Registers a new phone number on the server and returns it; the password is "secret1". */
	public static String register(BackendServer server) throws Exception {
		// Four-digit zero padding, e.g. next becoming 1 gives "13800000001"; past 9999 the number
		// grows longer.
		String phone = String.format("1380000%04d", ++next);
		// No body, so a GET; the server then stores a code for this phone in smsCodes.
		call(server.state.base + "/fc/validate/obtain.action?number=" + phone, null);
		String code = server.state.smsCodes.get(phone);
		// The code is URL-encoded because it goes into a form body.
		call(server.state.base + "/api?m=user&a=userRegister", "account=" + phone + "&password=secret1&code="
				+ URLEncoder.encode(code, "UTF-8"));
		return phone;
	}

	/** Signs in through the login screen, as the user does. */
	public static void login(FanrApp app, String phone) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("secret1");
		login.findViewById(R.id.tv_login_btn).performClick();
		// Polls until the account manager holds a user, which marks the login as finished.
		waitUntil(() -> app.accountManager.getUser() != null);
	}

	/**
	 * A new account, signed in, at a school of the city the location gives, chosen as on a first
	 * start (the school list for that city); returns the intent for the main screen it opens.
	 */
	public static Intent signIn(FanrApp app, BackendServer server) throws Exception {
		CityItem city = new CityItem();
		city.setCity("北京");
		city.setCode("010");
		SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class,
				new Intent(app, SchoolListActivity.class).putExtra("city", city)).setup().get();
		ListView list = schools.findViewById(R.id.listview);
		// Picks the first school listed for 北京 before logging in.
		list.performItemClick(list.getChildAt(0), 0, 0);
		login(app, register(server));
		// The intent the school list started after the pick, which is the main screen.
		return shadowOf(schools).getNextStartedActivity();
	}

	/** The verify token of an account, from the server's own sign-in action. */
	public static String token(BackendServer server, String phone) throws Exception {
		String reply = call(server.state.base + "/api?m=user&a=userLogin", "account=" + phone + "&password=secret1");
		// Expects the reply to have the shape {"data":{"verify":...}}; a missing field makes the
		// JSON calls throw.
		return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("verify").getAsString();
	}

	/** Runs one action of the server as the account with this token; params as "k=v&...". */
	public static String api(BackendServer server, String verify, String action, String params) throws Exception {
		// The token goes first in the body; params are sent as given, so their values must already
		// be URL-encoded.
		return call(server.state.base + "/api?" + action, "verify=" + verify + "&" + params);
	}

	/** A game with sign-up, from tomorrow for two days, created through the server's own action. */
	public static int createGame(BackendServer server, String verify, String title) throws Exception {
		// Locale.CHINA keeps the date format fixed whatever the machine's locale.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		long day = 24 * 3600 * 1000L, now = System.currentTimeMillis();
		String reply = api(server, verify, "m=gamev2&a=gameCreate", "title=" + URLEncoder.encode(title, "UTF-8")
				+ "&desc=x&coordinate_name=x&type=1&school_id=1&enroll=1&limit_number=0&desc_pic="
				+ URLEncoder.encode(server.state.base + "/files/boot/boot.png", "UTF-8")
				+ "&enroll_deadline=" + URLEncoder.encode(f.format(new Date(now + day)).substring(0, 16), "UTF-8")
				+ "&begin_time=" + URLEncoder.encode(f.format(new Date(now + day)), "UTF-8")
				+ "&end_time=" + URLEncoder.encode(f.format(new Date(now + 3 * day)), "UTF-8"));
		return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("game_id").getAsInt();
	}

	/** The text of the toast shown last (the app's toasts carry their own view). */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		// The app's toasts use their own layout, so the text is read from R.id.text; this returns
		// null when no toast has been shown.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
	}

	/** Taps the row of the dialog shown last that reads `text`. */
	public static void choose(String text) {
		// Runs pending main-looper work so the dialog is showing; if no row reads `text`, findText
		// returns null and the click throws NullPointerException.
		shadowOf(Looper.getMainLooper()).idle();
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
	}

	private static TextView findText(View view, String text) {
		// Depth-first search that returns the first TextView whose whole text equals `text`.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		// The instanceof check in the loop condition means views that are not groups have no
		// children searched.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = findText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String call(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// With a body the request becomes a form-encoded POST; without one it stays a GET.
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		// HttpURLConnection throws an IOException here when the server answers with an error
		// status, so a failed action fails the test.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
