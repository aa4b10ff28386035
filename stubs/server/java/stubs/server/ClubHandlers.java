// Stand-in for the app's backend (not the real service): module "club" (create with SMS code check, lists,
// join by name and club code, claim, quit, delete, modify, new club code, admin phone, club games).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Handlers for the club module: each reads its parameters through Req, changes or reads the shared
 * State, and either returns the reply data or throws Req.Fail with a code and message.
 */
final class ClubHandlers {

	/**
	 * Club-specific failure codes passed to Req.Fail, alongside the general Req codes and the
	 * UserHandlers phone and SMS codes.
	 */
	static final int ALREADY_MEMBER = 30002, CODE_MISMATCH = 30003, OTHER_SCHOOL = 30011, NAME_MISMATCH = 30012,
			HAS_GAMES = 30014, NOT_MEMBER = 30017, CREATOR_STAYS = 30018;

	static void register(Map<String, Req.Action> m) {
		m.put("club/clubCreate", ClubHandlers::create);
		m.put("club/clubList", ClubHandlers::list);
		m.put("club/clubRecommendList", ClubHandlers::recommend);
		m.put("club/myClub", ClubHandlers::myClubs);
		m.put("club/clubInfo", ClubHandlers::info);
		m.put("club/addClub", ClubHandlers::join);
		m.put("club/checkCode", ClubHandlers::checkCode);
		m.put("club/claimClub", ClubHandlers::claim);
		m.put("club/quitClub", ClubHandlers::quit);
		m.put("club/delClub", ClubHandlers::delete);
		m.put("club/modifyClub", ClubHandlers::modify);
		m.put("club/modifyClubCode", ClubHandlers::newCode);
		m.put("club/modifyClubPhone", ClubHandlers::changePhone);
		m.put("club/clubGameList", ClubHandlers::games);
	}

	/**
	 * A missing club_id is read as 0 and looked up like any other id; an id with no club fails
	 * with NOT_FOUND.
	 */
	static State.Club club(Req r) throws Req.Fail {
		State.Club c = r.st.clubs.get(r.num("club_id", 0));
		if (c == null) {
			throw new Req.Fail(Req.NOT_FOUND, "社团不存在");
		}
		return c;
	}

	/** A club the caller created or administers, named by club_id with its current club code. */
	private static State.Club managed(Req r, State.User u, String codeKey) throws Req.Fail {
		// The role check runs before the code check, so a caller who is not an admin gets DENIED
		// even with the right code; only relations 1 and 3 from clubRelation pass.
		State.Club c = club(r);
		int rel = r.st.clubRelation(c, u);
		if (rel != 1 && rel != 3) {
			throw new Req.Fail(Req.DENIED, "只有社团管理员可以操作");
		}
		// The code is read from a key the caller chooses: delete and modify pass unique_code,
		// newCode passes src_code.
		if (!c.uniqueCode.equals(r.str(codeKey))) {
			throw new Req.Fail(CODE_MISMATCH, "社团码不正确");
		}
		return c;
	}

	private static List<Object> views(Req r, List<State.Club> list, State.User viewer) {
		List<Object> out = new ArrayList<Object>();
		for (State.Club c : list) {
			out.add(r.st.clubJson(c, viewer));
		}
		return out;
	}

	/** Newest first. */
	private static List<State.Club> all(Req r) {
		// The order is the clubs map's iteration order reversed; the list, recommend and myClubs
		// pages depend on it.
		List<State.Club> list = new ArrayList<State.Club>(r.st.clubs.values());
		Collections.reverse(list);
		return list;
	}

	private static Object create(Req r) throws Req.Fail {
		State.User u = r.login();
		String name = r.need("name");
		String adminPhone = r.need("admin_phone");
		// Eleven digits starting with 1: "13800000000" passes, while "2380000000" and "1380000000"
		// fail.
		if (!adminPhone.matches("1\\d{10}")) {
			throw new Req.Fail(UserHandlers.BAD_PHONE, "手机号码格式不正确");
		}
		int school = r.needNum("school_id");
		if (r.st.school(school) == null) {
			throw new Req.Fail(Req.BAD_PARAM, "学校不存在");
		}
		for (State.Club other : r.st.clubs.values()) {
			if (other.schoolId == school && other.name.equals(name)) {
				throw new Req.Fail(Req.BAD_PARAM, "本校已有同名社团");
			}
		}
		// The SMS code is checked after the phone format, school and duplicate-name checks, so
		// useSmsCode is reached only when those pass.
		if (!r.st.useSmsCode(adminPhone, r.str("code"))) {
			throw new Req.Fail(UserHandlers.WRONG_CODE, "验证码输入错误");
		}
		State.Club c = new State.Club();
		c.id = r.st.newId();
		c.name = name;
		c.logo = r.str("logo");
		c.desc = r.need("desc");
		c.adminName = r.need("admin_name");
		c.adminPhone = adminPhone;
		c.adminQq = r.str("admin_qq");
		c.adminEmail = r.str("admin_email");
		c.createUid = u.id;
		r.st.setSchool(c, school);
		c.uniqueCode = r.st.newCode();
		c.ctime = State.now();
		// The creator is stored with relation 1, which quit treats as the creator who cannot
		// leave.
		c.members.put(u.id, 1);
		r.st.clubs.put(c.id, c);
		return State.obj("code", c.uniqueCode, "club_id", c.id);
	}

	/** The clubs of a school (school_id 0: of the city). */
	private static Object list(Req r) throws Req.Fail {
		State.User viewer = r.viewer();
		int school = r.num("school_id", 0), city = r.num("city_id", 0);
		List<State.Club> list = new ArrayList<State.Club>();
		for (State.Club c : all(r)) {
			// With school_id 0 the filter falls back to city_id. For example, school_id=0 and
			// city_id=5 give the clubs of city 5, and with both absent only clubs whose cityId is
			// 0 match.
			if (school > 0 ? c.schoolId == school : c.cityId == city) {
				list.add(c);
			}
		}
		return views(r, Req.slice(list, r.page(), r.count(20)), viewer);
	}

	/** The school's clubs, then the city's, most members first. */
	private static Object recommend(Req r) throws Req.Fail {
		State.User viewer = r.viewer();
		int school = r.num("school_id", 0), city = r.num("city_id", 0);
		List<State.Club> list = new ArrayList<State.Club>();
		for (State.Club c : all(r)) {
			// A club is included if it matches either the school or the city; a zero id matches
			// nothing on its side.
			if ((school > 0 && c.schoolId == school) || (city > 0 && c.cityId == city)) {
				list.add(c);
			}
		}
		// Clubs of the school sort first, then more members first. For example, A in the school
		// with 3 members comes before B, city only, with 10, because compare(false, true) is
		// negative.
		list.sort((a, b) -> Boolean.compare(b.schoolId == school, a.schoolId == school) != 0
				? Boolean.compare(b.schoolId == school, a.schoolId == school) : b.members.size() - a.members.size());
		// The default page size is 4, and the page is wrapped under "list", unlike the bare list
		// from list().
		return State.obj("list", views(r, Req.slice(list, r.page(), r.count(4)), viewer));
	}

	private static Object myClubs(Req r) throws Req.Fail {
		State.User u = r.login();
		List<State.Club> list = new ArrayList<State.Club>();
		for (State.Club c : all(r)) {
			if (c.members.containsKey(u.id)) {
				list.add(c);
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (State.Club c : Req.slice(list, r.page(), r.count(20))) {
			Map<String, Object> m = r.st.clubJson(c, u);
			// Only the exact value "1" adds game_count, which counts this club's games whose
			// status is not 2.
			if (r.str("game_count").equals("1")) {
				int n = 0;
				for (State.Game g : r.st.games.values()) {
					n += g.clubId == c.id && g.status != 2 ? 1 : 0;
				}
				m.put("game_count", n);
			}
			out.add(m);
		}
		return out;
	}

	private static Object info(Req r) throws Req.Fail {
		return r.st.clubJson(club(r), r.viewer());
	}

	/** Join by club name and club code, within the caller's school. */
	private static Object join(Req r) throws Req.Fail {
		State.User u = r.login();
		String name = r.need("name"), code = r.need("code");
		// Clubs are matched by name across every school; the school is checked only once a code
		// matches.
		List<State.Club> named = new ArrayList<State.Club>();
		for (State.Club c : r.st.clubs.values()) {
			if (c.name.equals(name)) {
				named.add(c);
			}
		}
		if (named.isEmpty()) {
			// An unknown name and a wrong code give the same message but different codes
			// (NAME_MISMATCH here, CODE_MISMATCH at the end).
			throw new Req.Fail(NAME_MISMATCH, "名称和社团码不匹配，请核对后再试");
		}
		for (State.Club c : named) {
			if (!c.uniqueCode.equals(code)) {
				continue;
			}
			// This compares against the request's school_id parameter, not a school stored on the
			// user.
			if (c.schoolId != r.num("school_id", 0)) {
				throw new Req.Fail(OTHER_SCHOOL, "不能添加外校社团");
			}
			if (c.members.containsKey(u.id)) {
				throw new Req.Fail(ALREADY_MEMBER, "你已添加该社团");
			}
			// Joiners get relation 2, so quit lets them leave.
			c.members.put(u.id, 2);
			return String.valueOf(c.id);
		}
		throw new Req.Fail(CODE_MISMATCH, "名称和社团码不匹配，请核对后再试");
	}

	/** A member picks the club as organiser: its club code must still be the current one. */
	private static Object checkCode(Req r) throws Req.Fail {
		State.User u = r.login();
		State.Club c = club(r);
		if (!c.members.containsKey(u.id)) {
			throw new Req.Fail(NOT_MEMBER, "你不是该社团成员");
		}
		// A member holding an old code is refused here after newCode has replaced it.
		if (!c.uniqueCode.equals(r.str("unique_code"))) {
			throw new Req.Fail(CODE_MISMATCH, "社团码已更换，请重新校验");
		}
		return State.obj("code", c.uniqueCode, "club_id", c.id);
	}

	/** A claim on a club nobody administers waits for review (claim_status 1). */
	private static Object claim(Req r) throws Req.Fail {
		State.User u = r.login();
		State.Club c = club(r);
		// A claim is refused when the club has a creator or a claim with status 1 or 2; any other
		// claimStatus allows a new claim, which overwrites the earlier claimant.
		if (c.createUid != 0 || c.claimStatus == 1 || c.claimStatus == 2) {
			throw new Req.Fail(Req.DENIED, c.claimStatus == 1 ? "该社团正在认领审核中" : "该社团已有管理员");
		}
		String phone = r.need("admin_phone");
		if (!phone.matches("1\\d{10}")) {
			throw new Req.Fail(UserHandlers.BAD_PHONE, "手机号码格式不正确");
		}
		JsonArray pics;
		try {
			// pic must be a JSON array. Bad JSON and a non-array, such as an object, both raise
			// runtime exceptions from Gson, which become BAD_PARAM.
			pics = JsonParser.parseString(r.need("pic")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new Req.Fail(Req.BAD_PARAM, "认领图片格式错误");
		}
		if (pics.size() == 0) {
			throw new Req.Fail(Req.BAD_PARAM, "请上传证明图片");
		}
		c.claimUid = u.id;
		c.claimName = r.need("admin_name");
		c.claimPhone = phone;
		// The pictures are stored as the array serialised again, not as the raw parameter text.
		c.claimPics = pics.toString();
		c.claimStatus = 1;
		return String.valueOf(c.id);
	}

	private static Object quit(Req r) throws Req.Fail {
		State.User u = r.login();
		State.Club c = club(r);
		Integer rel = c.members.get(u.id);
		if (rel == null) {
			throw new Req.Fail(NOT_MEMBER, "您已退出该社团");
		}
		if (rel == 1) {
			throw new Req.Fail(CREATOR_STAYS, "创建者不能退出社团，可以删除社团");
		}
		c.members.remove(u.id);
		return String.valueOf(c.id);
	}

	private static Object delete(Req r) throws Req.Fail {
		State.Club c = managed(r, r.login(), "unique_code");
		for (State.Game g : r.st.games.values()) {
			// Any game of this club whose status is not 2 blocks deletion; games with status 2 do
			// not.
			if (g.clubId == c.id && g.status != 2) {
				throw new Req.Fail(HAS_GAMES, "发起过活动的社团不能删除");
			}
		}
		r.st.clubs.remove(c.id);
		return String.valueOf(c.id);
	}

	private static Object modify(Req r) throws Req.Fail {
		State.Club c = managed(r, r.login(), "unique_code");
		// desc, admin_name and logo change only when their key is sent, but admin_qq and
		// admin_email are always overwritten with whatever r.str returns.
		if (r.p.containsKey("desc")) {
			c.desc = r.need("desc");
		}
		if (r.p.containsKey("admin_name")) {
			c.adminName = r.need("admin_name");
		}
		if (r.p.containsKey("logo")) {
			c.logo = r.str("logo");
		}
		c.adminQq = r.str("admin_qq");
		c.adminEmail = r.str("admin_email");
		return String.valueOf(c.id);
	}

	/** A new club code; members must then check the new one before they pick the club again. */
	private static Object newCode(Req r) throws Req.Fail {
		State.Club c = managed(r, r.login(), "src_code");
		String code;
		// A new code is drawn until it differs from the current one, so the old code always stops
		// matching in managed, join and checkCode.
		do {
			code = r.st.newCode();
		} while (code.equals(c.uniqueCode));
		c.uniqueCode = code;
		return State.obj("code", code, "club_id", c.id);
	}

	private static Object changePhone(Req r) throws Req.Fail {
		State.User u = r.login();
		State.Club c = club(r);
		// This is the same role check as managed but without a club code; instead the current
		// admin phone must be given in src_phone.
		int rel = r.st.clubRelation(c, u);
		if (rel != 1 && rel != 3) {
			throw new Req.Fail(Req.DENIED, "只有社团管理员可以操作");
		}
		if (!c.adminPhone.equals(r.str("src_phone"))) {
			throw new Req.Fail(Req.BAD_PARAM, "原手机号不正确");
		}
		String phone = r.need("phone");
		if (!phone.matches("1\\d{10}")) {
			throw new Req.Fail(UserHandlers.BAD_PHONE, "手机号码格式不正确");
		}
		// The SMS code is checked against the new phone, not the old one.
		if (!r.st.useSmsCode(phone, r.str("code"))) {
			throw new Req.Fail(UserHandlers.WRONG_CODE, "验证码错误");
		}
		c.adminPhone = phone;
		return phone;
	}

	private static Object games(Req r) throws Req.Fail {
		State.User viewer = r.viewer();
		State.Club c = club(r);
		List<State.Game> list = new ArrayList<State.Game>();
		// Filtering happens before slicing, so pages count only this club's games, in
		// GameHandlers.newestFirst order.
		for (State.Game g : GameHandlers.newestFirst(r)) {
			if (g.clubId == c.id) {
				list.add(g);
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (State.Game g : Req.slice(list, r.page(), r.count(20))) {
			out.add(r.st.gameJson(g, viewer));
		}
		return out;
	}
}
