// Stand-in for the app's backend (not the real service): one API request, i.e. the merged query and
// form parameters, and the user its verify token names.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Req {

	/** A refused request: errcode and errmsg of the reply envelope. */
	static final class Fail extends Exception {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One m=<module>&a=<action> handler. */
	interface Action {
		Object run(Req r) throws Fail;
	}

	static final int EXPIRED = 10001, NOT_LOGGED_IN = 10002, BAD_PARAM = 10003, NOT_FOUND = 10004, DENIED = 10005;

	final State st;
	final Map<String, String> p;
	private State.User viewer;
	private boolean resolved;

	Req(State st, Map<String, String> p) {
		this.st = st;
		this.p = p;
	}

	/** The app sends a null value as the text "null"; both read as empty. */
	String str(String key) {
		String v = p.get(key);
		return v == null || v.equals("null") ? "" : v.trim();
	}

	String need(String key) throws Fail {
		String v = str(key);
		if (v.isEmpty()) {
			throw new Fail(BAD_PARAM, "缺少参数 " + key);
		}
		return v;
	}

	int num(String key, int def) {
		try {
			return Integer.parseInt(str(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	int needNum(String key) throws Fail {
		try {
			return Integer.parseInt(need(key));
		} catch (NumberFormatException e) {
			throw new Fail(BAD_PARAM, "参数格式错误 " + key);
		}
	}

	/** The caller named by the verify token, null when none is sent; a stale token is refused with 10001. */
	State.User viewer() throws Fail {
		if (!resolved) {
			String verify = str("verify");
			if (!verify.isEmpty()) {
				viewer = st.userByToken(verify);
				if (viewer == null) {
					throw new Fail(EXPIRED, "登录已过期，请重新登录");
				}
			}
			resolved = true;
		}
		return viewer;
	}

	State.User login() throws Fail {
		State.User u = viewer();
		if (u == null) {
			throw new Fail(NOT_LOGGED_IN, "请先登录");
		}
		return u;
	}

	int page() {
		return Math.max(1, num("page", 1));
	}

	int count(int def) {
		int c = num("count", def);
		return c <= 0 ? def : Math.min(c, 100);
	}

	/** Page n (from 1) of count items. */
	static <T> List<T> slice(List<T> all, int page, int count) {
		int from = Math.min(all.size(), (page - 1) * count);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + count)));
	}
}
