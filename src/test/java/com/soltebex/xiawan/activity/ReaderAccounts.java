/*
 * Creates accounts and calls actions on the test server over plain HTTP, without the app, so tests
 * can set up readers before any screen opens. register requests an SMS code, reads that code back
 * from the server's state and posts it through api together with the account fields.
 */
package com.soltebex.xiawan.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubs.server.BackendServer;

/** Accounts and their actions, made through the server's own actions for the wiki and browser tests. */
final class ReaderAccounts {
	static final String PASSWORD = "secret123";

	/** Registers the phone number with the SMS code the server issued; returns its verify token. */
	static String register(BackendServer server, String phone) throws Exception {
		get(server.state.base + "/fc/validate/obtain.action?number=" + phone);
		// The code is looked up in server.state.smsCodes, which the obtain request above filled;
		// without that request there is no code to send.
		return api(server, "m=user&a=userRegister", "account", phone, "password", PASSWORD, "code",
				server.state.smsCodes.get(phone)).get("verify").getAsString();
	}

	/** One action with form fields; returns the reply. */
	static JsonObject api(BackendServer server, String action, String... kv) throws Exception {
		// kv holds name and value pairs in order, and an odd count throws on kv[i + 1]. Only
		// values are URL-encoded, so ("account", "a b") gives account=a+b.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.state.base + "/api?" + action).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			// When data is an object only it is returned, otherwise the whole reply; register
			// reads verify from that inner object.
			return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : reply;
		}
	}

	static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
