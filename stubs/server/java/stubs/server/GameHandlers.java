// Stand-in for the app's backend (not the real service): modules "gamev2" and "gameseed" (games: create and
// edit, lists, search, carousel, detail, join and quit, likes, comments, members, SMS and mail to members,
// share and read counts, red tips, tags, reports).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GameHandlers {

	static final int NO_ENROLL = 60011, ENDED = 60012, DEADLINE_PASSED = 60013, FULL = 60014, JOINED = 60015,
			OWN_GAME = 60016, LIKED = 60021, NOT_LIKED = 60022, NOT_JOINED = 60032, PAID = 60033, SMS_USED_UP = 60051,
			NO_MEMBERS = 60052;
	static final int SMS_LIMIT = 3, COMMENTS_PER_PAGE = 20;

	static void register(Map<String, Req.Action> m) {
		m.put("gamev2/gameCreate", GameHandlers::create);
		m.put("gamev2/gameModify", GameHandlers::modify);
		m.put("gamev2/gameDelete", GameHandlers::delete);
		m.put("gamev2/gameList", GameHandlers::list);
		m.put("gamev2/gameSearch", GameHandlers::search);
		m.put("gamev2/gameCarousel", GameHandlers::carousel);
		m.put("gamev2/gameDetail", GameHandlers::detail);
		m.put("gamev2/gameJoin", GameHandlers::join);
		m.put("gamev2/gameQuit", GameHandlers::quit);
		m.put("gamev2/gameDolike", r -> like(r, true));
		m.put("gamev2/gameDislike", r -> like(r, false));
		m.put("gamev2/gameShareCount", GameHandlers::share);
		m.put("gamev2/gameReadCount", GameHandlers::read);
		m.put("gamev2/gameCommentCreate", GameHandlers::comment);
		m.put("gamev2/gameCommentDelete", GameHandlers::deleteComment);
		m.put("gamev2/gameCommentShow", GameHandlers::comments);
		m.put("gamev2/gameMembers", GameHandlers::members);
		m.put("gamev2/gameSendMembers", GameHandlers::mailMembers);
		m.put("gamev2/gameSendMessage", GameHandlers::smsMembers);
		m.put("gamev2/gameWithmeCreate", GameHandlers::created);
		m.put("gamev2/gameWithmeJoin", GameHandlers::joined);
		m.put("gamev2/gameRedTip", GameHandlers::redTip);
		m.put("gamev2/gameBootImage", GameHandlers::bootImage);
		m.put("gamev2/gameConfInterest", r -> State.obj("interest", r.st.tagList(r.st.interestTags)));
		m.put("gamev2/gameConfTrend", r -> State.obj("trend", r.st.tagList(r.st.trendTags)));
		m.put("gamev2/gameUserInterest", r -> r.st.tagList(target(r).interests));
		m.put("gamev2/gameUserTrend", r -> r.st.tagList(target(r).trends));
		m.put("gamev2/gameInterestModify", r -> modifyTags(r, true));
		m.put("gamev2/gameTrendModify", r -> modifyTags(r, false));
		m.put("gameseed/gameDelate", GameHandlers::reportGame);
		m.put("gameseed/gameCommentDelate", GameHandlers::reportComment);
	}

	// ---- helpers ----

	/** A game named by game_id that is not deleted. */
	static State.Game game(Req r) throws Req.Fail {
		State.Game g = r.st.games.get(r.num("game_id", 0));
		if (g == null || g.status == 2 || g.status == 4) {
			throw new Req.Fail(Req.NOT_FOUND, "活动不存在或已删除");
		}
		return g;
	}

	private static State.Game own(Req r, State.User u) throws Req.Fail {
		State.Game g = game(r);
		if (g.creatorUid != u.id) {
			throw new Req.Fail(Req.DENIED, "只有活动发起人可以操作");
		}
		return g;
	}

	/** Games that are not deleted, newest first. */
	static List<State.Game> newestFirst(Req r) {
		List<State.Game> list = new ArrayList<State.Game>();
		for (State.Game g : r.st.games.values()) {
			if (g.status != 2 && g.status != 4) {
				list.add(g);
			}
		}
		Collections.reverse(list);
		return list;
	}

	private static int hot(State.Game g) {
		return g.members.size() * 3 + g.likes.size() * 2 + g.comments.size() + g.shares + g.reads / 10;
	}

	private static List<Object> views(Req r, List<State.Game> list, State.User viewer) {
		List<Object> out = new ArrayList<Object>();
		for (State.Game g : list) {
			out.add(r.st.gameJson(g, viewer));
		}
		return out;
	}

	private static State.User target(Req r) throws Req.Fail {
		State.User u = r.st.users.get(r.num("uid", 0));
		if (u == null) {
			u = r.login();
		}
		return u;
	}

	private static JsonArray array(String text, String what) throws Req.Fail {
		try {
			return text.isEmpty() ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new Req.Fail(Req.BAD_PARAM, what + "格式错误");
		}
	}

	private static String field(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
	}

	/** Times are kept as "yyyy-MM-dd HH:mm:ss". */
	private static String seconds(String time) {
		return time.length() == 16 ? time + ":00" : time;
	}

	private static String flag(Req r, String key) {
		return r.str(key).equals("1") ? "1" : "0";
	}

	// ---- create, edit, delete ----

	private static Object create(Req r) throws Req.Fail {
		State.User u = r.login();
		State.Game g = new State.Game();
		int clubId = r.num("club_id", 0);
		if (clubId > 0) {
			State.Club c = r.st.clubs.get(clubId);
			if (c == null || !c.members.containsKey(u.id)) {
				throw new Req.Fail(Req.DENIED, "你不是该社团成员");
			}
			g.clubId = clubId;
		}
		fill(r, g);
		g.id = r.st.newId();
		g.creatorUid = u.id;
		g.ctime = State.now();
		r.st.games.put(g.id, g);
		return State.obj("game_id", g.id);
	}

	private static Object modify(Req r) throws Req.Fail {
		State.Game g = own(r, r.login());
		if (State.passed(g.end)) {
			throw new Req.Fail(ENDED, "活动已结束，不能编辑");
		}
		fill(r, g);
		return State.obj("game_id", g.id);
	}

	/** Fields of gameCreate and gameModify, checked before any is set. */
	private static void fill(Req r, State.Game g) throws Req.Fail {
		String name = r.need("title");
		Date begin = State.time(r.str("begin_time")), end = State.time(r.str("end_time"));
		if (begin == null || end == null) {
			throw new Req.Fail(Req.BAD_PARAM, "活动时间格式错误");
		}
		if (!end.after(begin)) {
			throw new Req.Fail(Req.BAD_PARAM, "结束时间应晚于开始时间");
		}
		String enroll = flag(r, "enroll");
		String deadline = r.str("enroll_deadline");
		if (enroll.equals("1") && !deadline.isEmpty()
				&& (State.time(deadline) == null || State.time(deadline).after(end))) {
			throw new Req.Fail(Req.BAD_PARAM, "报名截止时间应早于活动结束时间");
		}
		JsonArray custom = array(r.str("custom"), "自定义报名项");
		if (custom.size() > 5) {
			throw new Req.Fail(Req.BAD_PARAM, "自定义报名项最多5个");
		}
		for (JsonElement e : custom) {
			if (!e.isJsonObject() || field(e.getAsJsonObject(), "name").isEmpty()) {
				throw new Req.Fail(Req.BAD_PARAM, "自定义报名项不能为空");
			}
		}
		List<State.Grade> grades = new ArrayList<State.Grade>();
		if (r.str("issubscription").equals("1")) {
			for (JsonElement e : array(r.str("grade_list"), "费用")) {
				JsonObject o = e.getAsJsonObject();
				State.Grade gr = new State.Grade();
				gr.id = o.has("id") && !field(o, "id").isEmpty() && !field(o, "id").equals("0")
						? Integer.parseInt(field(o, "id")) : r.st.newId();
				gr.name = field(o, "fee_name");
				gr.desc = field(o, "desc");
				try {
					gr.fee = Integer.parseInt(field(o, "fee"));
					gr.limit = field(o, "limit").isEmpty() ? 0 : Integer.parseInt(field(o, "limit"));
				} catch (NumberFormatException ex) {
					throw new Req.Fail(Req.BAD_PARAM, "费用格式错误");
				}
				if (gr.name.isEmpty() || gr.fee < 0 || gr.limit < 0) {
					throw new Req.Fail(Req.BAD_PARAM, "费用名称和金额不能为空");
				}
				grades.add(gr);
			}
			if (grades.isEmpty() || grades.size() > 5) {
				throw new Req.Fail(Req.BAD_PARAM, "费用选项应为1-5个");
			}
		}
		int school = r.num("school_id", 0);
		JsonObject s = r.st.school(school);
		g.name = name;
		g.desc = r.str("desc");
		g.descPic = r.str("desc_pic");
		g.begin = seconds(r.str("begin_time"));
		g.end = seconds(r.str("end_time"));
		g.place = r.str("coordinate_name");
		g.type = r.num("type", 0);
		g.enroll = enroll;
		g.department = flag(r, "department");
		g.sex = flag(r, "sex");
		g.custom = custom.toString();
		g.enrollDeadline = enroll.equals("1") ? deadline : "";
		g.limit = Math.max(0, r.num("limit_number", 0));
		g.schoolId = school;
		g.schoolName = s != null ? s.get("school").getAsString() : r.str("school_name");
		g.cityId = s != null ? State.toInt(s.get("code").getAsString()) : r.num("city_id", 0);
		g.cityName = s != null ? s.get("city").getAsString() : r.str("city_name");
		g.subscription = !grades.isEmpty();
		// A crowdfunding game: its target (amount, in fen), its end (deadline) and what the money is for.
		g.crowdfunding = r.str("iscrowdfunding").equals("1");
		g.amount = g.crowdfunding ? Math.max(0, r.num("amount", 0)) : 0;
		g.deadline = g.crowdfunding ? seconds(r.str("deadline")) : "";
		g.description = g.crowdfunding ? r.str("description") : "";
		g.grades.clear();
		g.grades.addAll(grades);
	}

	private static Object delete(Req r) throws Req.Fail {
		State.Game g = own(r, r.login());
		g.status = 2;
		return true;
	}

	// ---- lists ----

	/**
	 * school_id selects a school's games, else city_id a city's; the hot order (sort 1) with a city is
	 * city-wide. type 0 is every type.
	 */
	private static Object list(Req r) throws Req.Fail {
		State.User viewer = r.viewer();
		int school = r.num("school_id", 0), city = r.num("city_id", 0), type = r.num("type", 0);
		int sort = r.num("sort", 0);
		boolean bySchool = school > 0 && !(sort == 1 && city > 0);
		List<State.Game> list = new ArrayList<State.Game>();
		for (State.Game g : newestFirst(r)) {
			if ((bySchool ? g.schoolId == school : city <= 0 || g.cityId == city) && (type <= 0 || g.type == type)) {
				list.add(g);
			}
		}
		if (sort == 1) {
			list.sort((a, b) -> hot(b) - hot(a));
		}
		return State.obj("list", views(r, Req.slice(list, r.page(), r.count(20)), viewer));
	}

	private static Object search(Req r) throws Req.Fail {
		State.User viewer = r.viewer();
		String key = r.need("key").toLowerCase();
		List<State.Game> list = new ArrayList<State.Game>();
		for (State.Game g : newestFirst(r)) {
			if (g.name.toLowerCase().contains(key)) {
				list.add(g);
			}
		}
		return State.obj("list", views(r, Req.slice(list, r.page(), r.count(20)), viewer));
	}

	/** Banners: the five hottest games with a poster that have not ended. */
	private static Object carousel(Req r) throws Req.Fail {
		List<State.Game> list = new ArrayList<State.Game>();
		for (State.Game g : newestFirst(r)) {
			if (!g.descPic.isEmpty() && !State.passed(g.end)) {
				list.add(g);
			}
		}
		list.sort((a, b) -> hot(b) - hot(a));
		List<Object> out = new ArrayList<Object>();
		for (State.Game g : Req.slice(list, 1, 5)) {
			out.add(State.obj("module", 3, "module_id", String.valueOf(g.id), "pic", g.descPic, "link", "", "sort",
					out.size() + 1));
		}
		return State.obj("list", out);
	}

	private static Object detail(Req r) throws Req.Fail {
		State.User viewer = r.viewer();
		State.Game g = r.st.games.get(r.num("game_id", 0));
		if (g == null) {
			throw new Req.Fail(Req.NOT_FOUND, "活动不存在");
		}
		Map<String, Object> info = r.st.gameJson(g, viewer);
		return State.obj("game_info", info, "grade_list", info.get("grade_list"), "club_info", info.get("club_info"));
	}

	private static Object created(Req r) throws Req.Fail {
		State.User viewer = r.viewer();
		State.User owner = target(r);
		List<State.Game> list = new ArrayList<State.Game>();
		for (State.Game g : newestFirst(r)) {
			if (g.creatorUid == owner.id) {
				list.add(g);
			}
		}
		list = Req.slice(list, Math.max(1, r.num("hits", 1)), 20);
		return State.obj("list", views(r, list, viewer), "news_total", news(r, list, viewer));
	}

	private static Object joined(Req r) throws Req.Fail {
		State.User viewer = r.login();
		State.User owner = target(r);
		List<State.Game> list = new ArrayList<State.Game>();
		for (State.Game g : newestFirst(r)) {
			if (g.members.containsKey(owner.id)) {
				list.add(g);
			}
		}
		list = Req.slice(list, r.page(), r.count(20));
		List<Object> out = new ArrayList<Object>();
		for (State.Game g : list) {
			State.Member m = g.members.get(owner.id);
			Map<String, Object> j = r.st.gameJson(g, viewer);
			j.putAll(State.obj("sub_name", m.subName, "sub_fee", m.subFee, "paid", m.paid ? 1 : 0, "custom", m.custom));
			out.add(j);
		}
		return State.obj("list", out, "news_total", news(r, list, viewer));
	}

	/** Per game: comments the viewer has not seen yet, and all comments. */
	private static List<Object> news(Req r, List<State.Game> list, State.User viewer) {
		List<Object> out = new ArrayList<Object>();
		for (State.Game g : list) {
			out.add(State.obj("game_id", g.id, "comment_news", viewer == null ? 0 : r.st.newComments(g, viewer),
					"comment_total", r.st.visibleComments(g)));
		}
		return out;
	}

	/** What is new to the user since the last call: comments and joins on own games, replies to own comments. */
	private static Object redTip(Req r) throws Req.Fail {
		State.User u = r.login();
		Map<Integer, Map<String, Object>> tips = new LinkedHashMap<Integer, Map<String, Object>>();
		for (State.Game g : newestFirst(r)) {
			int comments = 0, joins = 0, replies = 0;
			List<Object> names = new ArrayList<Object>();
			for (State.Comment c : g.comments) {
				if (c.seq <= u.tipSeq || c.status == 2 || c.uid == u.id) {
					continue;
				}
				if (g.creatorUid == u.id) {
					comments++;
				}
				if (!c.repliedId.equals("0") && c.lastRepliedUid.equals(String.valueOf(u.id))) {
					replies++;
					names.add(State.obj("uid", c.uid, "nickname", r.st.users.get(c.uid).nickname));
				}
			}
			for (State.Member m : g.members.values()) {
				joins += g.creatorUid == u.id && m.seq > u.tipSeq ? 1 : 0;
			}
			if (comments + joins + replies > 0) {
				tips.put(g.id, State.obj("game_id", g.id, "comment_count", comments, "join_count", joins,
						"reply_count", replies, "reply_name_list", names));
			}
		}
		u.tipSeq = r.st.seq;
		return new ArrayList<Object>(tips.values());
	}

	private static Object bootImage(Req r) {
		List<Object> list = new ArrayList<Object>();
		for (JsonElement e : r.st.bootImages) {
			list.add(State.obj("image_url", e.getAsString()));
		}
		return State.obj("list", list);
	}

	// ---- taking part ----

	private static Object join(Req r) throws Req.Fail {
		State.User u = r.login();
		State.Game g = game(r);
		if (g.creatorUid == u.id) {
			throw new Req.Fail(OWN_GAME, "不能报名自己发起的活动");
		}
		if (!g.enroll.equals("1")) {
			throw new Req.Fail(NO_ENROLL, "该活动无需报名");
		}
		if (State.passed(g.end)) {
			throw new Req.Fail(ENDED, "活动已结束");
		}
		if (!g.enrollDeadline.isEmpty() && State.passed(g.enrollDeadline)) {
			throw new Req.Fail(DEADLINE_PASSED, "报名已截止");
		}
		if (g.members.containsKey(u.id)) {
			throw new Req.Fail(JOINED, "你已报名该活动");
		}
		State.Member m = new State.Member();
		m.uid = u.id;
		m.nickname = r.need("nickname");
		m.mobile = r.need("mobile");
		if (!m.mobile.matches("1\\d{10}")) {
			throw new Req.Fail(UserHandlers.BAD_PHONE, "手机号码格式不正确");
		}
		if (g.sex.equals("1")) {
			m.sex = r.num("sex", 0);
			if (m.sex != 1 && m.sex != 2) {
				throw new Req.Fail(Req.BAD_PARAM, "请选择性别");
			}
		}
		if (g.department.equals("1")) {
			m.department = r.need("department");
		}
		JsonArray answers = array(r.str("custom"), "报名信息");
		for (JsonElement asked : array(g.custom, "报名项")) {
			String name = field(asked.getAsJsonObject(), "name");
			boolean answered = false;
			for (JsonElement a : answers) {
				answered |= a.isJsonObject() && field(a.getAsJsonObject(), "name").equals(name)
						&& !field(a.getAsJsonObject(), "value").isEmpty();
			}
			if (!answered) {
				throw new Req.Fail(Req.BAD_PARAM, name + "不能为空");
			}
		}
		m.custom = answers.toString();
		if (g.subscription) {
			State.Grade grade = null;
			for (State.Grade gr : g.grades) {
				grade = String.valueOf(gr.id).equals(r.str("sub_id")) ? gr : grade;
			}
			if (grade == null) {
				throw new Req.Fail(Req.BAD_PARAM, "请选择费用选项");
			}
			if (grade.limit > 0 && (Integer) r.st.gradeJson(g, grade).get("uids") >= grade.limit) {
				throw new Req.Fail(FULL, "该选项名额已满");
			}
			m.gradeId = grade.id;
			m.subName = grade.name;
			m.subFee = grade.fee;
		} else if (g.limit > 0 && g.members.size() >= g.limit) {
			throw new Req.Fail(FULL, "报名人数已满");
		}
		m.time = State.now();
		m.seq = ++r.st.seq;
		g.members.put(u.id, m);
		return State.obj("game_id", g.id, "relation", r.st.gameRelation(g, u), "need_pay", m.subFee > 0 ? 1 : 0);
	}

	private static Object quit(Req r) throws Req.Fail {
		State.User u = r.login();
		State.Game g = game(r);
		State.Member m = g.members.get(u.id);
		if (m == null) {
			throw new Req.Fail(NOT_JOINED, "你没有报名该活动");
		}
		if (m.paid) {
			throw new Req.Fail(PAID, "根据活动信息，无法取消报名哦！");
		}
		if (State.passed(g.end)) {
			throw new Req.Fail(ENDED, "活动已结束，无法取消报名");
		}
		g.members.remove(u.id);
		return g.members.size();
	}

	private static Object like(Req r, boolean like) throws Req.Fail {
		State.User u = r.login();
		State.Game g = game(r);
		if (like ? !g.likes.add(u.id) : !g.likes.remove(u.id)) {
			throw new Req.Fail(like ? LIKED : NOT_LIKED, like ? "你已经赞过了" : "你还没有赞过");
		}
		return State.obj("total", g.likes.size());
	}

	private static Object share(Req r) throws Req.Fail {
		game(r).shares++;
		return true;
	}

	private static Object read(Req r) throws Req.Fail {
		return ++game(r).reads;
	}

	// ---- comments ----

	/** The app sends Base64 of {"ref":..,"own":..,"new_own":..}; the text is new_own. */
	static String commentText(String content) {
		try {
			JsonObject o = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(content),
					StandardCharsets.UTF_8)).getAsJsonObject();
			String text = field(o, "new_own");
			return text.isEmpty() ? field(o, "own") : text;
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static State.Comment findComment(State.Game g, int id) {
		for (State.Comment c : g.comments) {
			if (c.id == id && c.status != 2) {
				return c;
			}
		}
		return null;
	}

	private static Object comment(Req r) throws Req.Fail {
		State.User u = r.login();
		State.Game g = game(r);
		String content = r.need("content");
		String text = commentText(content);
		if (text.isEmpty()) {
			throw new Req.Fail(Req.BAD_PARAM, "评论内容不能为空");
		}
		String repliedId = r.str("replied_id").isEmpty() ? "0" : r.str("replied_id");
		if (!repliedId.equals("0")) {
			String[] chain = repliedId.split("_");
			try {
				if (findComment(g, Integer.parseInt(chain[chain.length - 1])) == null) {
					throw new Req.Fail(Req.NOT_FOUND, "回复的评论不存在");
				}
			} catch (NumberFormatException e) {
				throw new Req.Fail(Req.BAD_PARAM, "参数格式错误 replied_id");
			}
		}
		State.Comment c = new State.Comment();
		c.id = r.st.newId();
		c.uid = u.id;
		c.content = content;
		c.text = text;
		c.repliedId = repliedId;
		c.repliedUid = r.str("replied_uid").isEmpty() ? "0" : r.str("replied_uid");
		c.lastRepliedUid = r.str("last_replied_uid");
		c.ctime = State.now();
		c.seq = ++r.st.seq;
		g.comments.add(c);
		return State.obj("comment_id", c.id);
	}

	private static Object deleteComment(Req r) throws Req.Fail {
		State.User u = r.login();
		State.Game g = game(r);
		State.Comment c = findComment(g, r.num("comment_id", 0));
		if (c == null) {
			throw new Req.Fail(Req.NOT_FOUND, "评论不存在");
		}
		if (c.uid != u.id && g.creatorUid != u.id) {
			throw new Req.Fail(Req.DENIED, "只能删除自己的评论");
		}
		c.status = 2;
		return State.obj("comment_id", c.id);
	}

	/** Newest first; last_id is the last comment_id the app holds (0: the first page). */
	private static Object comments(Req r) throws Req.Fail {
		State.User viewer = r.viewer();
		State.Game g = game(r);
		int lastId = r.num("last_id", 0);
		List<Object> list = new ArrayList<Object>();
		Set<Integer> uids = new LinkedHashSet<Integer>();
		for (int i = g.comments.size() - 1; i >= 0 && list.size() < COMMENTS_PER_PAGE; i--) {
			State.Comment c = g.comments.get(i);
			if (c.status == 2 || (lastId > 0 && c.id >= lastId)) {
				continue;
			}
			list.add(State.obj("comment_id", c.id, "game_id", g.id, "commenter_uid", c.uid, "content", c.content,
					"ctime", c.ctime, "replied_id", c.repliedId, "replied_uid", c.repliedUid, "last_replied_uid",
					c.lastRepliedUid, "status", c.status));
			uids.add(c.uid);
			for (String uid : c.repliedUid.split("_")) {
				uids.add(State.toInt(uid));
			}
		}
		List<Object> users = new ArrayList<Object>();
		for (Integer uid : uids) {
			State.User u = r.st.users.get(uid);
			if (u != null) {
				users.add(State.obj("uid", u.id, "user_type", u.userType, "user_nickname", u.nickname, "avatar",
						u.avatar));
			}
		}
		if (viewer != null && lastId == 0) {
			viewer.seen.put(g.id, r.st.seq);
		}
		return State.obj("list", list, "user_info", users, "max_floor", r.st.visibleComments(g), "count_per_hit",
				COMMENTS_PER_PAGE);
	}

	// ---- members ----

	/** Members in join order; contact details and answers only for the organiser. */
	private static Object members(Req r) throws Req.Fail {
		State.User viewer = r.viewer();
		State.Game g = game(r);
		boolean organiser = viewer != null && viewer.id == g.creatorUid;
		List<Object> list = new ArrayList<Object>();
		for (State.Member m : g.members.values()) {
			State.User u = r.st.users.get(m.uid);
			Map<String, Object> j = State.obj("uid", m.uid, "user_type", u.userType, "nickname", m.nickname,
					"avatar", u.avatar, "sex", m.sex);
			if (organiser) {
				j.putAll(State.obj("mobile", m.mobile, "department", m.department, "sub_name", m.subName,
						"sub_fee", m.subFee, "custom", m.custom, "paid", m.paid ? 1 : 0, "ctime", m.time));
			}
			list.add(j);
		}
		State.User creator = r.st.users.get(g.creatorUid);
		State.Club club = r.st.clubs.get(g.clubId);
		Map<String, Object> admin = State.obj("uid", creator.id, "user_type", creator.userType, "org_name",
				club == null ? "" : club.name, "name", creator.nickname, "pic",
				club == null ? creator.avatar : club.logo, "remark", club == null ? creator.description : club.desc);
		return State.obj("members", list, "admin", Collections.singletonList(admin), "liked",
				viewer != null && g.likes.contains(viewer.id), "likes", g.likes.size());
	}

	/** The member list by mail (to the log, as a mail gateway would send it). */
	private static Object mailMembers(Req r) throws Req.Fail {
		State.Game g = own(r, r.login());
		String mail = r.need("mail_addr");
		if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new Req.Fail(Req.BAD_PARAM, "邮箱格式不正确");
		}
		StringBuilder sb = new StringBuilder("Mail to " + mail + ": 《" + g.name + "》报名名单\n昵称,手机,性别,院系,费用,自定义");
		for (State.Member m : g.members.values()) {
			sb.append('\n').append(m.nickname).append(',').append(m.mobile).append(',')
					.append(m.sex == 1 ? "男" : m.sex == 2 ? "女" : "").append(',').append(m.department).append(',')
					.append(m.subName).append(',').append(m.custom);
		}
		r.st.send(sb.toString());
		return g.members.size();
	}

	/** A text to every member, at most three times per game; the reply is how many are left. */
	private static Object smsMembers(Req r) throws Req.Fail {
		State.Game g = own(r, r.login());
		String text = r.need("text");
		if (text.length() > 200) {
			throw new Req.Fail(Req.BAD_PARAM, "短信内容不能超过200字");
		}
		if (g.sms >= SMS_LIMIT) {
			throw new Req.Fail(SMS_USED_UP, "每个活动最多发送" + SMS_LIMIT + "次短信");
		}
		if (g.members.isEmpty()) {
			throw new Req.Fail(NO_MEMBERS, "还没有人报名");
		}
		for (State.Member m : g.members.values()) {
			r.st.send("SMS to " + m.mobile + ": 【" + g.name + "】" + text);
		}
		g.sms++;
		return String.valueOf(SMS_LIMIT - g.sms);
	}

	// ---- tags ----

	/** data = {"add":[ids],"del":[ids]} (interest, at most 9) or {"add":[{id,name}],"del":[ids]} (trend, at most 3). */
	private static Object modifyTags(Req r, boolean interest) throws Req.Fail {
		State.User u = r.login();
		List<Integer> mine = interest ? u.interests : u.trends;
		List<Integer> next = new ArrayList<Integer>(mine);
		JsonObject data;
		try {
			data = JsonParser.parseString(r.need("data")).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new Req.Fail(Req.BAD_PARAM, "标签数据格式错误");
		}
		List<Integer> known = interest ? r.st.interestTags : r.st.trendTags;
		Map<Integer, String> created = new LinkedHashMap<Integer, String>();
		for (JsonElement e : data.has("del") ? data.getAsJsonArray("del") : new JsonArray()) {
			next.remove(Integer.valueOf(e.getAsInt()));
		}
		for (JsonElement e : data.has("add") ? data.getAsJsonArray("add") : new JsonArray()) {
			int id = e.isJsonObject() ? (e.getAsJsonObject().has("id") ? e.getAsJsonObject().get("id").getAsInt() : 0)
					: e.getAsInt();
			if (!known.contains(id)) {
				// A trend tag of the user's own wording: the one of that name made before, else a new one.
				String name = e.isJsonObject() ? field(e.getAsJsonObject(), "name") : "";
				if (interest || name.isEmpty()) {
					throw new Req.Fail(Req.BAD_PARAM, "标签不存在");
				}
				id = 0;
				for (Map.Entry<Integer, String> t : r.st.tags.entrySet()) {
					id = t.getValue().equals(name) && !r.st.interestTags.contains(t.getKey()) ? t.getKey() : id;
				}
				if (id == 0) {
					id = r.st.newId();
					created.put(id, name);
				}
			}
			if (!next.contains(id)) {
				next.add(id);
			}
		}
		if (next.size() > (interest ? 9 : 3)) {
			throw new Req.Fail(Req.BAD_PARAM, interest ? "最多选择9个兴趣标签" : "最多选择3个动向标签");
		}
		r.st.tags.putAll(created);
		mine.clear();
		mine.addAll(next);
		return "设置成功";
	}

	// ---- reports (module gameseed) ----

	private static Object reportGame(Req r) throws Req.Fail {
		State.User u = r.login();
		State.Game g = game(r);
		r.st.reports.add(State.obj("game_id", g.id, "comment_id", 0, "uid", u.id, "reason", r.need("reason"), "time",
				State.now()));
		return true;
	}

	private static Object reportComment(Req r) throws Req.Fail {
		State.User u = r.login();
		State.Game g = game(r);
		State.Comment c = findComment(g, r.num("comment_id", 0));
		if (c == null) {
			throw new Req.Fail(Req.NOT_FOUND, "评论不存在");
		}
		r.st.reports.add(State.obj("game_id", g.id, "comment_id", c.id, "uid", u.id, "reason", r.need("reason"),
				"time", State.now()));
		return State.obj("comment_id", c.id);
	}
}
