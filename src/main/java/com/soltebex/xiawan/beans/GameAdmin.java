/*
 * Read-only organiser details as deserialized; none of the strings has a setter, and each stays
 * null when the reply omits it, remark included.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 活动发起方 (the game's organiser)
 * org_name wins over name where both are shown; remark is HTML.
 */
public class GameAdmin implements Serializable {
	private static final long serialVersionUID = 1L;

	private String org_name;
	private String name;
	private String pic;
	private String remark;

	public String getOrg_name() {
		return org_name;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getRemark() {
		return remark;
	}
}
