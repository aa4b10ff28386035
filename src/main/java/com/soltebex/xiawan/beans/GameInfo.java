/*
 * Holds a full game record as deserialized, with setters for the fields an editing screen changes.
 * Raw fields keep their wire form: flags as "1"/"0" strings or 1/0 ints, counts as numeric
 * strings, times as text. Small helper methods turn these into booleans, a Relation value and a
 * decoded picture address. Identity is the game id alone, so hash-based collections and list
 * lookups match a changed copy of the same game. The nested enums name the derived state, the
 * user's relation and the game type, and the last also maps each type to drawables by resource
 * name.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 活动详情
 * Times are "yyyy-MM-dd HH:mm:ss" strings except enroll_deadline ("yyyy-MM-dd HH:mm"); deadline
 * ends a crowdfunding. status: 0 and 3 follow the clock, 1 interrupted, 2 deleted, 4 shielded.
 * enroll, sex and department are "1"/"0" flags (sign-up needed, ask sex, ask department);
 * custom is a JSON array text of {name} ("" when none). issubscription and iscrowdfunding are 1 for yes; amount,
 * fee_total are in fen, grade_list fees in yuan. read_number, like_count and share_number are
 * numeric Strings.
 */
public class GameInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String game_id;
	private String game_name;
	private String game_desc;
	private String desc_pic;
	private String pic_local;
	private int type;
	private int status;
	private String ctime;
	private String begin_time;
	private String end_time;
	private String enroll_deadline;
	private String coordinate_name;
	private int school_id;
	private String school_name;
	private int city_id;
	private String city_name;
	private int club_id;
	/**
	 * Nested club record, null when the reply has none; club_id is also kept on its own as an int.
	 */
	private ClubBean club_info;
	private String creator_uid;
	private int creator_type;
	private String creator_name;
	private String creator_avatar;
	/**
	 * Raw code 0..3; getRelation4me turns it into a Relation.
	 */
	private int relation;
	private String enroll;
	private String sex;
	private String department;
	/**
	 * Starts as "", so a record built without a custom value reads as empty text rather than null.
	 */
	private String custom = "";
	private int limit_number;
	private int members_count;
	private int sms_number;
	private int issubscription;
	private List<GameFee> grade_list;
	private int iscrowdfunding;
	private String description;
	private String deadline;
	/**
	 * Fen, e.g. 1500 is 15 yuan.
	 */
	private int amount;
	private int fee_total;
	private int uids;
	/**
	 * Numeric text, e.g. "1024"; nothing here turns it into a number.
	 */
	private String read_number;
	private String like_count;
	private String share_number;
	private int comment_count;
	private int comment_news;
	private int comment_totls;

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getGame_name() {
		return game_name;
	}

	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}

	public String getGame_desc() {
		return game_desc;
	}

	public void setGame_desc(String game_desc) {
		this.game_desc = game_desc;
	}

	public String getDesc_pic() {
		return desc_pic;
	}

	public void setDesc_pic(String desc_pic) {
		this.desc_pic = desc_pic;
	}

	public String getPic_local() {
		return pic_local;
	}

	public void setPic_local(String pic_local) {
		this.pic_local = pic_local;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCtime() {
		return ctime;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getEnroll_deadline() {
		return enroll_deadline;
	}

	public void setEnroll_deadline(String enroll_deadline) {
		this.enroll_deadline = enroll_deadline;
	}

	public String getCoordinate_name() {
		return coordinate_name;
	}

	public void setCoordinate_name(String coordinate_name) {
		this.coordinate_name = coordinate_name;
	}

	public int getSchool_id() {
		return school_id;
	}

	public void setSchool_id(int school_id) {
		this.school_id = school_id;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public int getClub_id() {
		return club_id;
	}

	public void setClub_id(int club_id) {
		this.club_id = club_id;
	}

	public ClubBean getClub_info() {
		return club_info;
	}

	public void setClub_info(ClubBean club_info) {
		this.club_info = club_info;
	}

	public String getCreator_uid() {
		return creator_uid;
	}

	public int getCreator_type() {
		return creator_type;
	}

	public String getCreator_name() {
		return creator_name;
	}

	public String getCreator_avatar() {
		return creator_avatar;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public String getEnroll() {
		return enroll;
	}

	public void setEnroll(String enroll) {
		this.enroll = enroll;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public int getLimit_number() {
		return limit_number;
	}

	public void setLimit_number(int limit_number) {
		this.limit_number = limit_number;
	}

	public int getMembers_count() {
		return members_count;
	}

	public void setMembers_count(int members_count) {
		this.members_count = members_count;
	}

	public int getSms_number() {
		return sms_number;
	}

	public void setSms_number(int sms_number) {
		this.sms_number = sms_number;
	}

	public int getIssubscription() {
		return issubscription;
	}

	public List<GameFee> getGrade_list() {
		return grade_list;
	}

	public void setGrade_list(List<GameFee> grade_list) {
		this.grade_list = grade_list;
	}

	public int getIscrowdfunding() {
		return iscrowdfunding;
	}

	public String getDescription() {
		return description;
	}

	public String getDeadline() {
		return deadline;
	}

	public int getAmount() {
		return amount;
	}

	public int getFee_total() {
		return fee_total;
	}

	public int getUids() {
		return uids;
	}

	public String getRead_number() {
		return read_number;
	}

	public void setRead_number(String read_number) {
		this.read_number = read_number;
	}

	public String getLike_count() {
		return like_count;
	}

	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}

	public String getShare_number() {
		return share_number;
	}

	public void setShare_number(String share_number) {
		this.share_number = share_number;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public void setComment_news(int comment_news) {
		this.comment_news = comment_news;
	}

	public int getComment_totls() {
		return comment_totls;
	}

	public void setComment_totls(int comment_totls) {
		this.comment_totls = comment_totls;
	}

	/**
	 * desc_pic with any %XX escapes undone, as the create/modify request sends it.
	 */
	public String getDecodedDest_pic() {
		// Null passes straight through, so callers need no check of their own.
		if (desc_pic == null) {
			return null;
		}
		try {
			// Example: "a%2Fb.jpg" becomes "a/b.jpg"; URLDecoder also turns each '+' into a space.
			return URLDecoder.decode(desc_pic, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8 support, so this branch is not reached in practice; it falls
			// back to the raw value.
			return desc_pic;
		} catch (IllegalArgumentException e) {
			// A malformed escape such as a trailing "%" or "%G1" makes decode throw; the raw
			// string is returned instead of failing.
			return desc_pic;
		}
	}

	public boolean isEnroll() {
		// The constant-first equals makes a null flag read as false instead of throwing; sex and
		// department below follow the same rule.
		return "1".equals(enroll);
	}

	public boolean shouldWriteSex() {
		return "1".equals(sex);
	}

	public boolean shouldWriteDepartment() {
		return "1".equals(department);
	}

	public boolean isSubscription() {
		// Any value but 1 reads as no; crowdfunding below uses the same rule.
		return issubscription == 1;
	}

	public boolean isCrowdFunding() {
		return iscrowdfunding == 1;
	}

	/**
	 * relation as an enum; null for a value outside 0..3.
	 */
	public Relation getRelation4me() {
		// Callers must handle the null; e.g. a relation of 7 gives null, not NONE.
		switch (relation) {
		case 0:
			return Relation.NONE;
		case 1:
			return Relation.MY_CREATE;
		case 2:
			return Relation.MY_JOIN;
		case 3:
			return Relation.MY_JOIN_PAYED;
		default:
			return null;
		}
	}

	/**
	 * Two games are equal when their game ids are equal, so a copy sent in a broadcast finds the
	 * listed game.
	 */
	@Override
	public boolean equals(Object o) {
		// instanceof rejects null and also accepts subclasses, so a GameInfo4MyJoined with the
		// same id counts as equal.
		if (!(o instanceof GameInfo)) {
			return false;
		}
		String other = ((GameInfo) o).game_id;
		// Null-safe: two games that both lack an id are equal, while a null id never equals a set
		// one.
		return game_id == null ? other == null : game_id.equals(other);
	}

	@Override
	public int hashCode() {
		// Hash of the id, or 0 for a null id, consistent with equals.
		return game_id == null ? 0 : game_id.hashCode();
	}

	/**
	 * 活动状态，由 GameUtils.getGameState 根据 status 和时间得出
	 */
	public enum STATE {
		NOT_START, ON_GOING, INTERRUPTED, FINISHED, DELETED, SHIELD
	}

	/**
	 * 我与活动的关系 (relation 0..3)
	 */
	public enum Relation {
		/**
		 * Declared in code order, so each ordinal matches the relation code that getRelation4me
		 * maps.
		 */
		NONE, MY_CREATE, MY_JOIN, MY_JOIN_PAYED
	}

	/**
	 * 活动类型. The ids run 0..n-1 in declaration order (lists use the position as the id); 0 is
	 * "all types", which a game never has. Icons are the drawables sel_game_type_<id> and the
	 * default posters default_vertical_post_<id>, looked up by name.
	 */
	public enum GAME_TYPE {
		/**
		 * A new type must be appended with the next id and needs both drawables named after that
		 * id, or the lookups below return 0.
		 */
		ALL(0, "全部"), LECTURE(1, "讲座"), INTERNSHIP(2, "实习"), SOCIAL(3, "交友"), CONTEST(4, "比赛"),
		SHOW(5, "演出"), OTHER(6, "其他");

		private final int typeId;
		private final String typeName;

		GAME_TYPE(int typeId, String typeName) {
			this.typeId = typeId;
			this.typeName = typeName;
		}

		/**
		 * The type with this id, or ALL for an unknown id.
		 */
		public static GAME_TYPE getById(int id) {
			// Linear scan; values() returns a fresh array copy on each call. Example: id 4 gives
			// CONTEST, id 9 gives ALL.
			for (GAME_TYPE type : values()) {
				if (type.typeId == id) {
					return type;
				}
			}
			return ALL;
		}

		public int getTypeId() {
			return typeId;
		}

		public String getTypeName() {
			return typeName;
		}

		public int getSelectorId() {
			// Example: SHOW looks up sel_game_type_5, and 0 comes back if the app has no such
			// drawable.
			return drawableId("sel_game_type_" + typeId);
		}

		public int getDefaultPostResId() {
			return drawableId("default_vertical_post_" + typeId);
		}

		/**
		 * The app's drawable of that name, or 0 when there is none.
		 */
		private static int drawableId(String name) {
			try {
				// Looks the field up by name in the generated R class, so a renamed or removed
				// drawable yields 0 at run time instead of a compile error.
				return Class.forName("com.soltebex.xiawan.R$drawable").getField(name).getInt(null);
			} catch (Exception e) {
				// Every failure, whether a missing class, a missing field or an access problem,
				// maps to 0, so callers cannot tell which happened.
				return 0;
			}
		}
	}
}
