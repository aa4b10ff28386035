/*
 * Builds test state by calling the BackendServer over HTTP and by driving the app's own school
 * list and login screens. api is the core that register and createGame go through. It turns a
 * nonzero errcode into an AssertionError, so a failed setup stops the test at once.
 */
package com.soltebex.xiawan;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltebex.xiawan.activity.LoginActivity;
import com.soltebex.xiawan.activity.SchoolListActivity;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * What the game tests set up through the server's own actions (accounts, games, joins) and the
 * app's own login screen.
 */
public final class GameFixtures {
	public static final String PASSWORD = "secret123";

	/** One m/a request with form fields; returns the reply's data (null when refused). */
	public static JsonObject api(BackendServer server, String module, String action, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		// kv holds name and value pairs, with only the values URL-encoded, e.g. ("account", "138",
		// "password", "a b") gives account=138&password=a+b; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.state.base + "/api?m=" + module + "&a=" + action)
				.openConnection();
		// With output enabled, writing the body sends the request as a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject();
			if (reply.get("errcode").getAsInt() != 0) {
				throw new AssertionError(module + "/" + action + ": " + reply.get("errmsg").getAsString());
			}
			// When data is not an object, such as an array or null, the whole reply is returned
			// instead.
			return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : reply;
		}
	}

	/** Registers the phone number with an SMS code from the server; returns its verify token. */
	public static String register(BackendServer server, String phone) throws Exception {
		// Requesting a code first lets the registration below read it back from state.smsCodes.
		new URL(server.state.base + "/files/fc/validate/obtain.action?number=" + phone).openStream().close();
		return api(server, "user", "userRegister", "account", phone, "password", PASSWORD, "code",
				server.state.smsCodes.get(phone)).get("verify").getAsString();
	}

	/** A game that opens in a day at school 1 (北京大学); kv adds or overrides gameCreate fields. */
	public static int createGame(BackendServer server, String verify, String title, String... kv) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// One day in milliseconds, 24 * 3600 * 1000 = 86,400,000, held as a long.
		long day = 24L * 3600 * 1000;
		// begin_time is one day and end_time two days ahead of now, written as yyyy-MM-dd HH:mm in
		// the default time zone.
		String[] base = {"verify", verify, "title", title, "desc", "<p>" + title + "</p>", "begin_time",
				f.format(new Date(System.currentTimeMillis() + day)), "end_time",
				f.format(new Date(System.currentTimeMillis() + 2 * day)), "school_id", "1", "type", "1",
				"coordinate_name", "五四操场", "enroll", "1"};
		String[] all = new String[base.length + kv.length];
		System.arraycopy(base, 0, all, 0, base.length);
		// kv goes after the base fields, so a repeated name is sent twice in the body and the
		// server's handling of duplicates decides which value counts.
		System.arraycopy(kv, 0, all, base.length, kv.length);
		return api(server, "gamev2", "gameCreate", all).get("game_id").getAsInt();
	}

	/** The first school of the located city (北京大学), chosen on the school list as on a first start. */
	public static void chooseSchool(FanrApp app) throws Exception {
		CityItem city = new CityItem();
		city.setCity("北京");
		city.setCode("010");
		// The city travels in the Intent, so the list is built for 北京 directly.
		Intent intent = new Intent(app, SchoolListActivity.class).putExtra("city", city);
		SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class, intent).setup().get();
		ListView list = schools.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Unlike the start test, this waits for the saved school instead of draining the looper
		// once.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitUntil(() -> app.accountManager.getSchool() != null);
	}

	/** The text of the latest toast (the app's toasts carry their own view). */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Null when no toast has been shown yet; otherwise the text comes from the R.id.text view
		// inside the toast's view.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
	}

	/** Signs the phone number in through the app's login screen. */
	public static void login(FanrApp app, String phone) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(PASSWORD);
		login.findViewById(R.id.tv_login_btn).performClick();
		// Returns only once the account manager reports a login, which needs the server's reply to
		// arrive.
		waitUntil(() -> app.accountManager.isLoggedIn());
	}
}
