/*
 * One cloud configuration entry: a key, its string value, and the time it last changed, held as a
 * Date.
 */
package com.soltebex.xiawan.beans.gsonwrap;

import java.io.Serializable;
import java.util.Date;

/**
 * 云配置的一项 (modify_time is "yyyy-MM-dd HH:mm:ss")
 */
public class ConfigItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;
	private String value;
	private Date modify_time;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public Date getModify_time() {
		return modify_time;
	}
}
