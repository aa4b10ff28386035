// Stand-in for the app's backend (not the real service): everything the replacement server holds, in
// memory. Seeded from seed.json; all the rest comes from earlier requests. Fields are public so that
// tests can check what the server holds.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public final class State {

	static final Logger LOG = Logger.getLogger("stubs.server");
	static final long TOKEN_LIFE_MS = 30L * 24 * 3600 * 1000;

	public static final class User {
		public int id, userType = 1, sex, schoolId, authStatus;
		public String account, salt, passHash, nickname, avatar = "", mobile, email = "", schoolName = "",
				truename = "", notgoReason = "", authPics = "", birthday = "", hometown = "", description = "",
				umengToken = "", lastLogin = "";
		public final List<Integer> interests = new ArrayList<Integer>();
		public final List<Integer> trends = new ArrayList<Integer>();
		public KeyPair drawKey;
		public String drawKeyTime = "";
		/** Red-tip cursor: events up to this sequence number were already reported. */
		public long tipSeq;
		/** Per game: sequence number of the newest comment the user has seen. */
		public final Map<Integer, Long> seen = new HashMap<Integer, Long>();
	}

	public static final class Club {
		public int id, createUid, schoolId, cityId, status = 1, claimStatus, claimUid;
		public String name, logo = "", desc = "", adminName = "", adminPhone = "", adminQq = "", adminEmail = "",
				uniqueCode, schoolName = "", cityName = "", ctime, claimName = "", claimPhone = "", claimPics = "";
		/** uid -> relation: 1 creator, 2 member, 3 administrator (claimed). */
		public final Map<Integer, Integer> members = new LinkedHashMap<Integer, Integer>();
	}

	public static final class Grade {
		public int id, fee, limit;
		public String name = "", desc = "";
	}

	public static final class Member {
		public int uid, sex, gradeId, subFee;
		public String nickname, mobile, department = "", custom = "[]", subName = "", time;
		public boolean paid;
		public long seq;
	}

	public static final class Comment {
		public int id, uid, status;
		/** content is kept as the app sent it (Base64 of JSON); text is its decoded new_own. */
		public String content, text, repliedId, repliedUid, lastRepliedUid, ctime;
		public long seq;
	}

	public static final class Game {
		public int id, creatorUid, clubId, type, limit, cityId, schoolId, status, reads, shares, sms, feeTotal,
				amount;
		public String name, desc = "", descPic = "", begin, end, place = "", enroll = "0", department = "0",
				sex = "0", custom = "[]", enrollDeadline = "", cityName = "", schoolName = "", ctime, deadline = "",
				description = "";
		public boolean subscription, crowdfunding;
		public final List<Grade> grades = new ArrayList<Grade>();
		public final Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();
		public final Set<Integer> likes = new HashSet<Integer>();
		public final List<Comment> comments = new ArrayList<Comment>();
		public final Set<Integer> sponsors = new HashSet<Integer>();
	}

	public static final class Order {
		public String no, channel, ctime;
		public int uid, gameId, gradeId, amount;
		public boolean paid;
	}

	public static final class Withdrawal {
		public int id, uid, amount;
		public String account, realname, mark = "";
		/** Steps as [operation_type, time]: 0 submitted, 1 processing, 2 paid out, 3 failed. */
		public final List<Object[]> steps = new ArrayList<Object[]>();
	}

	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	public final Map<String, Integer> tokens = new HashMap<String, Integer>();
	public final Map<String, Long> tokenExpiry = new HashMap<String, Long>();
	/** SMS codes issued, by phone number; a code is used up when it is accepted. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Texts and mails a gateway would have delivered. */
	public final List<String> outbox = new ArrayList<String>();
	public final Map<Integer, Club> clubs = new LinkedHashMap<Integer, Club>();
	public final Map<Integer, Game> games = new LinkedHashMap<Integer, Game>();
	public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	public final List<Withdrawal> withdrawals = new ArrayList<Withdrawal>();
	public final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
	/** Files served under url_download: uploads and the city and school lists. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	public final String base;
	final JsonArray config, cities, schools, channels, articles, bootImages, seedGames;
	final Map<Integer, String> tags = new LinkedHashMap<Integer, String>();
	final List<Integer> interestTags = new ArrayList<Integer>(), trendTags = new ArrayList<Integer>();
	private final SecureRandom random = new SecureRandom();
	private int lastId = 1000;
	long seq;

	State(String seedText, String base) {
		this.base = base;
		JsonObject seed = JsonParser.parseString(seedText.replace("{base}", base)).getAsJsonObject();
		config = seed.getAsJsonArray("config");
		cities = seed.getAsJsonArray("cities");
		schools = seed.getAsJsonArray("schools");
		channels = seed.getAsJsonArray("channels");
		articles = seed.getAsJsonArray("articles");
		bootImages = seed.getAsJsonArray("boot_images");
		seedGames = seed.getAsJsonArray("games");
		for (JsonElement e : seed.getAsJsonArray("interest_tags")) {
			interestTags.add(addTag(e.getAsJsonObject()));
		}
		for (JsonElement e : seed.getAsJsonArray("trend_tags")) {
			trendTags.add(addTag(e.getAsJsonObject()));
		}
		for (JsonElement e : seed.getAsJsonArray("clubs")) {
			JsonObject o = e.getAsJsonObject();
			Club c = new Club();
			c.id = o.get("club_id").getAsInt();
			c.name = o.get("name").getAsString();
			c.desc = o.get("desc").getAsString();
			c.logo = o.get("logo").getAsString();
			setSchool(c, o.get("school_id").getAsInt());
			c.uniqueCode = newCode();
			c.ctime = now();
			clubs.put(c.id, c);
			lastId = Math.max(lastId, c.id);
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = new User();
			u.id = newId();
			u.account = u.mobile = o.get("account").getAsString();
			u.nickname = o.get("nickname").getAsString();
			u.salt = newSecret();
			u.passHash = newSecret(); // a password that nobody knows
			u.schoolId = o.get("school_id").getAsInt();
			u.schoolName = school(u.schoolId).get("school").getAsString();
			users.put(u.id, u);
		}
		for (String key : new String[] {"game_city_list", "game_school_list"}) {
			files.put(configValue(key), (key.equals("game_city_list") ? cities : schools).toString()
					.getBytes(StandardCharsets.UTF_8));
		}
	}

	private int addTag(JsonObject o) {
		int id = o.get("id").getAsInt();
		tags.put(id, o.get("name").getAsString());
		lastId = Math.max(lastId, id);
		return id;
	}

	String configValue(String key) {
		for (JsonElement e : config) {
			if (e.getAsJsonObject().get("key").getAsString().equals(key)) {
				return e.getAsJsonObject().get("value").getAsString();
			}
		}
		return "";
	}

	int newId() {
		return ++lastId;
	}

	String newCode() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	String newSecret() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	static String hash(String salt, String password) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				sb.append(String.format("%02x", x));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- time ----

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm"; null when neither fits. */
	static Date time(String s) {
		for (String f : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
			try {
				SimpleDateFormat fmt = new SimpleDateFormat(f);
				fmt.setLenient(false);
				return fmt.parse(s);
			} catch (ParseException e) {
				// next pattern
			}
		}
		return null;
	}

	static boolean passed(String s) {
		Date d = time(s);
		return d != null && d.before(new Date());
	}

	// ---- users and tokens ----

	public User userByAccount(String account) {
		for (User u : users.values()) {
			if (u.account.equals(account)) {
				return u;
			}
		}
		return null;
	}

	User userByToken(String verify) {
		Integer uid = tokens.get(verify);
		Long until = tokenExpiry.get(verify);
		if (uid == null || until == null || until < System.currentTimeMillis()) {
			return null;
		}
		return users.get(uid);
	}

	/** A new verify token for the user; earlier ones stay valid until they expire. */
	String issueToken(User u) {
		String verify = newSecret();
		tokens.put(verify, u.id);
		tokenExpiry.put(verify, System.currentTimeMillis() + TOKEN_LIFE_MS);
		u.lastLogin = now();
		return verify;
	}

	/** Checks and uses up the SMS code last issued to the number. */
	boolean useSmsCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
			return false;
		}
		smsCodes.remove(phone);
		return true;
	}

	void send(String line) {
		outbox.add(line);
		LOG.info(line);
	}

	JsonObject school(int id) {
		for (JsonElement e : schools) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static int toInt(String code) {
		try {
			return Integer.parseInt(code);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Sets school and city of a club from the seeded school list. */
	void setSchool(Club c, int schoolId) {
		JsonObject s = school(schoolId);
		c.schoolId = schoolId;
		if (s != null) {
			c.schoolName = s.get("school").getAsString();
			c.cityId = toInt(s.get("code").getAsString());
			c.cityName = s.get("city").getAsString();
		}
	}

	// ---- derived values ----

	int clubRelation(Club c, User u) {
		Integer r = u == null ? null : c.members.get(u.id);
		return r == null ? 0 : r;
	}

	/** 0 none, 1 created, 2 joined, 3 joined and paid (or a free fee option of a subscription game). */
	int gameRelation(Game g, User u) {
		if (u == null) {
			return 0;
		}
		if (g.creatorUid == u.id) {
			return 1;
		}
		Member m = g.members.get(u.id);
		if (m == null) {
			return 0;
		}
		return g.subscription && (m.paid || m.subFee == 0) ? 3 : 2;
	}

	int visibleComments(Game g) {
		int n = 0;
		for (Comment c : g.comments) {
			if (c.status != 2) {
				n++;
			}
		}
		return n;
	}

	/** Comments by others that the user has not seen on the game's comment list. */
	int newComments(Game g, User u) {
		Long seen = u.seen.get(g.id);
		int n = 0;
		for (Comment c : g.comments) {
			if (c.status != 2 && c.uid != u.id && c.seq > (seen == null ? 0 : seen)) {
				n++;
			}
		}
		return n;
	}

	/** Paid orders of the user's games, less what was withdrawn (failed withdrawals come back). */
	int balance(User u) {
		int sum = 0;
		for (Order o : orders.values()) {
			Game g = games.get(o.gameId);
			if (o.paid && g != null && g.creatorUid == u.id) {
				sum += o.amount;
			}
		}
		for (Withdrawal w : withdrawals) {
			if (w.uid == u.id && !(Integer.valueOf(3).equals(w.steps.get(w.steps.size() - 1)[0]))) {
				sum -= w.amount;
			}
		}
		return sum;
	}

	// ---- JSON views, field names as the app's beans read them ----

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	List<Map<String, Object>> tagList(List<Integer> ids) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Integer id : ids) {
			list.add(obj("id", id, "name", tags.get(id)));
		}
		return list;
	}

	/** A user as others see it; self adds the private fields. */
	Map<String, Object> userJson(User u, boolean self) {
		Map<String, Object> m = obj("id", u.id, "user_type", u.userType, "user_nickname", u.nickname, "avatar",
				u.avatar, "sex", u.sex, "school_id", String.valueOf(u.schoolId), "school_name", u.schoolName,
				"auth_status", u.authStatus, "birthday", u.birthday, "hometown", u.hometown, "description",
				u.description, "last_login_time", u.lastLogin, "interest_list", tagList(u.interests), "trend_list",
				tagList(u.trends));
		if (self) {
			m.putAll(obj("user_mobile", u.mobile, "user_email", u.email, "truename", u.truename, "notgo_reason",
					u.notgoReason));
		}
		return m;
	}

	/** The reply of register, login and token refresh: the user with a new verify token and user_pass. */
	Map<String, Object> loginJson(User u) {
		String verify = issueToken(u);
		Map<String, Object> m = userJson(u, true);
		m.put("verify", verify);
		m.put("user_pass", u.passHash);
		return m;
	}

	Map<String, Object> clubJson(Club c, User viewer) {
		int rel = clubRelation(c, viewer);
		return obj("club_id", c.id, "name", c.name, "logo", c.logo, "desc", c.desc, "status", c.status,
				"claim_status", c.claimStatus, "school_id", c.schoolId, "school_name", c.schoolName, "city_id",
				c.cityId, "city_name", c.cityName, "create_uid", c.createUid, "admin_name", c.adminName,
				"admin_phone", c.adminPhone, "admin_qq", c.adminQq, "admin_email", c.adminEmail, "unique_code",
				rel == 0 ? "" : c.uniqueCode, "relation", rel, "members_count", c.members.size());
	}

	Map<String, Object> gradeJson(Game g, Grade gr) {
		int uids = 0;
		for (Member m : g.members.values()) {
			if (m.gradeId == gr.id) {
				uids++;
			}
		}
		return obj("id", gr.id, "fee_name", gr.name, "fee", gr.fee, "limit", gr.limit, "desc", gr.desc, "uids", uids);
	}

	Map<String, Object> gameJson(Game g, User viewer) {
		User creator = users.get(g.creatorUid);
		Club club = clubs.get(g.clubId);
		List<Map<String, Object>> grades = new ArrayList<Map<String, Object>>();
		for (Grade gr : g.grades) {
			grades.add(gradeJson(g, gr));
		}
		int comments = visibleComments(g);
		return obj("game_id", g.id, "game_name", g.name, "game_desc", g.desc, "desc_pic", g.descPic, "begin_time",
				g.begin, "end_time", g.end, "ctime", g.ctime, "enroll_deadline", g.enrollDeadline, "deadline",
				g.deadline, "coordinate_name", g.place, "type", g.type, "status", g.status, "school_id", g.schoolId,
				"school_name", g.schoolName, "city_id", g.cityId, "city_name", g.cityName, "club_id", g.clubId,
				"club_info", club == null ? null : clubJson(club, viewer), "creator_uid", g.creatorUid,
				"creator_name", creator.nickname, "creator_avatar", creator.avatar, "creator_type", creator.userType,
				"enroll", g.enroll, "department", g.department, "sex", g.sex, "custom", g.custom, "limit_number",
				g.limit, "members_count", g.members.size(), "issubscription", g.subscription ? 1 : 0,
				"iscrowdfunding", g.crowdfunding ? 1 : 0, "grade_list", grades, "fee_total", g.feeTotal, "amount",
				g.amount, "uids", g.sponsors.size(), "description", g.description, "read_number", String.valueOf(g.reads),
				"like_count", String.valueOf(g.likes.size()), "share_number", String.valueOf(g.shares),
				"comment_count", comments, "comment_totls", comments, "sms_number", g.sms, "relation",
				gameRelation(g, viewer));
	}

	// ---- back-office actions: no app request makes these; a test or an operator does ----

	/** Identity review: approved sets auth_status 1, refused sets 2 with the reason. */
	public synchronized void reviewAuth(int uid, boolean approved, String reason) {
		User u = users.get(uid);
		u.authStatus = approved ? 1 : 2;
		u.notgoReason = approved ? "" : reason;
	}

	/** Club claim review: approved makes the claimant the club's administrator. */
	public synchronized void reviewClaim(int clubId, boolean approved) {
		Club c = clubs.get(clubId);
		c.claimStatus = approved ? 2 : 3;
		if (approved) {
			c.adminName = c.claimName;
			c.adminPhone = c.claimPhone;
			c.members.put(c.claimUid, 3);
		}
	}

	/** The billing notice that an order was paid (the Alipay/WeChat stand-ins never send one). */
	public synchronized void confirmPayment(String orderNo) {
		Order o = orders.get(orderNo);
		if (o == null || o.paid) {
			return;
		}
		o.paid = true;
		Game g = games.get(o.gameId);
		Member m = g.members.get(o.uid);
		if (o.gradeId != 0 && m != null) {
			m.paid = true;
		} else {
			g.feeTotal += o.amount;
			g.sponsors.add(o.uid);
		}
	}
}
