// Stand-in for the app's backend (not the real service): the web pages behind url_web_share (wiki
// articles, opened in the in-app browser; a login link to the app's "xiawan" script bridge until the
// page is opened with a reader's user_id and verify), url_web_server (a game) and url_web_club (a club).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class WebPages {

	/** The page at path (below /web/), or null when there is none. */
	static String page(State st, String path, Map<String, String> p) {
		if (path.equals("baike/post_detail")) {
			for (JsonElement e : st.articles) {
				JsonObject a = e.getAsJsonObject();
				if (a.get("post_id").getAsString().equals(p.get("post_id"))) {
					a.addProperty("view_count", a.get("view_count").getAsInt() + 1);
					// The reader named by user_id and verify, or the app's script bridge to log in.
					State.User u = st.userByToken(String.valueOf(p.get("verify")));
					String reader = u != null && String.valueOf(u.id).equals(p.get("user_id"))
							? "<p class=\"reader\">" + esc(u.nickname) + "</p>"
							: "<p><a href=\"javascript:xiawan.login()\">登录</a></p>";
					return html(a.get("post_title").getAsString(), a.get("post_content").getAsString() + reader);
				}
			}
		} else if (path.equals("game")) {
			State.Game g = st.games.get(State.toInt(String.valueOf(p.get("game_id"))));
			if (g != null && g.status != 2) {
				return html(g.name, "<p>" + esc(g.begin) + " — " + esc(g.end) + "</p><p>" + esc(g.place) + " "
						+ esc(g.schoolName) + "</p>" + g.desc);
			}
		} else if (path.equals("club")) {
			State.Club c = st.clubs.get(State.toInt(String.valueOf(p.get("club_id"))));
			if (c != null) {
				return html(c.name, "<p>" + esc(c.schoolName) + "</p>" + c.desc);
			}
		}
		return null;
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
