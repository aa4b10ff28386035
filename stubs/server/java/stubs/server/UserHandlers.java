// Stand-in for the app's backend (not the real service): module "user" (accounts, sign-in with phone and
// password, verify tokens, profile, identity verification, push token).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.Map;

final class UserHandlers {

	static final int BAD_PHONE = 80011, WRONG_PASSWORD = 80004, NO_ACCOUNT = 80003, ACCOUNT_EXISTS = 80014,
			BAD_PASSWORD = 80016, WRONG_CODE = 80023;

	static void register(Map<String, Req.Action> m) {
		m.put("user/userRegister", UserHandlers::register);
		m.put("user/userRegister2", UserHandlers::registerWithProfile);
		m.put("user/userLogin", UserHandlers::login);
		m.put("user/freshVerify", UserHandlers::freshVerify);
		m.put("user/userChangepwd", UserHandlers::changePassword);
		m.put("user/oauthLogin", UserHandlers::oauthLogin);
		m.put("user/getUserinfo", UserHandlers::userInfo);
		m.put("user/userModify", UserHandlers::modify);
		m.put("user/authUser", UserHandlers::authUser);
		m.put("user/updateUToken", UserHandlers::updateToken);
	}

	private static String phone(Req r) throws Req.Fail {
		String account = r.str("account");
		if (!account.matches("1\\d{10}")) {
			throw new Req.Fail(BAD_PHONE, "手机号码格式不正确");
		}
		return account;
	}

	private static String password(Req r) throws Req.Fail {
		String pwd = r.str("password");
		if (pwd.length() < 6 || pwd.length() > 20) {
			throw new Req.Fail(BAD_PASSWORD, "密码应为6-20位");
		}
		return pwd;
	}

	private static void setPassword(Req r, State.User u, String pwd) {
		u.salt = r.st.newSecret();
		u.passHash = State.hash(u.salt, pwd);
	}

	private static State.User checkPassword(Req r) throws Req.Fail {
		State.User u = r.st.userByAccount(phone(r));
		if (u == null) {
			throw new Req.Fail(NO_ACCOUNT, "该手机号尚未注册");
		}
		if (!u.passHash.equals(State.hash(u.salt, r.str("password")))) {
			throw new Req.Fail(WRONG_PASSWORD, "密码错误");
		}
		return u;
	}

	private static Object register(Req r) throws Req.Fail {
		String account = phone(r);
		String pwd = password(r);
		if (r.st.userByAccount(account) != null) {
			throw new Req.Fail(ACCOUNT_EXISTS, "该手机号已注册");
		}
		if (!r.st.useSmsCode(account, r.str("code"))) {
			throw new Req.Fail(WRONG_CODE, "验证码错误");
		}
		State.User u = new State.User();
		u.id = r.st.newId();
		u.account = account;
		u.mobile = account;
		u.nickname = "用户" + account.substring(7);
		u.umengToken = r.str("umeng_token");
		setPassword(r, u, pwd);
		r.st.users.put(u.id, u);
		return r.st.loginJson(u);
	}

	/** Completes the profile of an account registered just before (phone and password prove it). */
	private static Object registerWithProfile(Req r) throws Req.Fail {
		State.User u = checkPassword(r);
		String nick = r.str("nick_name");
		if (nick.isEmpty() || nick.length() > 10) {
			throw new Req.Fail(Req.BAD_PARAM, "昵称应为1-10个字");
		}
		u.nickname = nick;
		u.avatar = r.str("avatar");
		u.sex = r.num("sex", 0) == 1 || r.num("sex", 0) == 2 ? r.num("sex", 0) : 0;
		int school = r.num("school_id", 0);
		if (school > 0 && r.st.school(school) != null) {
			u.schoolId = school;
			u.schoolName = r.st.school(school).get("school").getAsString();
		}
		if (!r.str("umeng_token").isEmpty()) {
			u.umengToken = r.str("umeng_token");
		}
		return r.st.loginJson(u);
	}

	private static Object login(Req r) throws Req.Fail {
		State.User u = checkPassword(r);
		if (!r.str("umeng_token").isEmpty()) {
			u.umengToken = r.str("umeng_token");
		}
		return r.st.loginJson(u);
	}

	/** A new verify token for uid and the user_pass issued at login (changed by a new password). */
	private static Object freshVerify(Req r) throws Req.Fail {
		State.User u = r.st.users.get(r.num("uid", 0));
		if (u == null || !u.passHash.equals(r.str("user_pass"))) {
			throw new Req.Fail(WRONG_PASSWORD, "登录信息已失效，请重新登录");
		}
		return r.st.loginJson(u);
	}

	private static Object changePassword(Req r) throws Req.Fail {
		String account = phone(r);
		String pwd = password(r);
		State.User u = r.st.userByAccount(account);
		if (u == null) {
			throw new Req.Fail(NO_ACCOUNT, "该手机号尚未注册");
		}
		if (!r.st.useSmsCode(account, r.str("code"))) {
			throw new Req.Fail(WRONG_CODE, "验证码错误");
		}
		setPassword(r, u, pwd);
		// Tokens issued with the old password end with it.
		r.st.tokens.values().removeIf(uid -> uid == u.id);
		return "密码修改成功";
	}

	/**
	 * Third-party sign-in: the platform that would vouch for the access token is not reachable, so the
	 * identity handed over is taken as it is; the account of that platform and openid is found or made.
	 */
	private static Object oauthLogin(Req r) throws Req.Fail {
		String type = r.need("type");
		String data = r.need("oauth_data");
		String openid;
		try {
			openid = JsonParser.parseString(data).getAsJsonObject().get("openid").getAsString();
		} catch (RuntimeException e) {
			throw new Req.Fail(Req.BAD_PARAM, "授权信息格式错误");
		}
		String account = type + ":" + openid;
		State.User u = r.st.userByAccount(account);
		if (u == null) {
			u = new State.User();
			u.id = r.st.newId();
			u.account = account;
			u.mobile = "";
			u.nickname = "用户" + u.id;
			setPassword(r, u, r.st.newSecret());
			r.st.users.put(u.id, u);
		}
		return r.st.loginJson(u);
	}

	private static Object userInfo(Req r) throws Req.Fail {
		State.User viewer = r.viewer();
		State.User u = r.st.users.get(r.num("uid", 0));
		if (u == null) {
			throw new Req.Fail(Req.NOT_FOUND, "用户不存在");
		}
		return r.st.userJson(u, viewer != null && viewer.id == u.id);
	}

	/** Partial update: only the fields sent change. */
	private static Object modify(Req r) throws Req.Fail {
		State.User u = r.login();
		if (r.p.containsKey("name")) {
			String nick = r.str("name");
			if (nick.isEmpty() || nick.length() > 10) {
				throw new Req.Fail(Req.BAD_PARAM, "昵称应为1-10个字");
			}
			u.nickname = nick;
		}
		if (r.p.containsKey("user_mobile")) {
			if (!r.str("user_mobile").matches("1\\d{10}")) {
				throw new Req.Fail(BAD_PHONE, "手机号码格式不正确");
			}
			u.mobile = r.str("user_mobile");
		}
		if (r.p.containsKey("user_email")) {
			if (!r.str("user_email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				throw new Req.Fail(Req.BAD_PARAM, "邮箱格式不正确");
			}
			u.email = r.str("user_email");
		}
		// school_id is also a common parameter of every request (0); a school change sends its name too.
		if (r.p.containsKey("school_name")) {
			int school = r.num("school_id", -1);
			if (r.st.school(school) == null) {
				throw new Req.Fail(Req.BAD_PARAM, "学校不存在");
			}
			if (u.authStatus == 1 && school != u.schoolId) {
				throw new Req.Fail(Req.DENIED, "已认证用户不能修改学校");
			}
			u.schoolId = school;
			u.schoolName = r.st.school(school).get("school").getAsString();
		}
		if (r.p.containsKey("sex")) {
			int sex = r.num("sex", -1);
			if (sex != 1 && sex != 2) {
				throw new Req.Fail(Req.BAD_PARAM, "性别参数错误");
			}
			u.sex = sex;
		}
		if (r.p.containsKey("birthday")) {
			if (!r.str("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
				throw new Req.Fail(Req.BAD_PARAM, "生日格式不正确");
			}
			u.birthday = r.str("birthday");
		}
		if (r.p.containsKey("avatar")) {
			u.avatar = r.str("avatar");
		}
		if (r.p.containsKey("description")) {
			u.description = r.str("description");
		}
		if (r.p.containsKey("hometown")) {
			u.hometown = r.str("hometown");
		}
		return String.valueOf(u.id);
	}

	/** Identity verification: the submission waits for review (auth_status 3). */
	private static Object authUser(Req r) throws Req.Fail {
		State.User u = r.login();
		if (u.authStatus == 1 || u.authStatus == 3) {
			throw new Req.Fail(Req.DENIED, u.authStatus == 1 ? "已通过认证" : "认证审核中");
		}
		String name = r.need("truename");
		int school = r.needNum("school_id");
		if (r.st.school(school) == null) {
			throw new Req.Fail(Req.BAD_PARAM, "学校不存在");
		}
		JsonArray pics;
		try {
			pics = JsonParser.parseString(r.need("auth_pic")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new Req.Fail(Req.BAD_PARAM, "认证图片格式错误");
		}
		if (pics.size() == 0) {
			throw new Req.Fail(Req.BAD_PARAM, "请上传认证图片");
		}
		u.truename = name;
		u.authPics = pics.toString();
		u.schoolId = school;
		u.schoolName = r.st.school(school).get("school").getAsString();
		u.authStatus = 3;
		u.notgoReason = "";
		return "认证信息已提交";
	}

	private static Object updateToken(Req r) throws Req.Fail {
		State.User u = r.login();
		u.umengToken = r.need("umeng_token");
		return r.st.userJson(u, true);
	}
}
