/*
 * Serializable value holding a city name, its code and an optional pinyin spelling, compared by
 * the code alone.
 */
package com.soltebex.xiawan.widget.rightindexlistview;

import java.io.Serializable;

/**
 * 城市
 * code "-1" means the location could not be found. Two cities are equal when their codes are
 * equal (the search history is matched that way).
 */
public class CityItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String city;
	private String code;
	private String pinyin;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CityItem)) {
			return false;
		}
		String other = ((CityItem) o).code;
		// Name and pinyin are ignored, so items with one code but different names are equal; two
		// null codes are equal too.
		return code == null ? other == null : code.equals(other);
	}

	@Override
	public int hashCode() {
		// Uses the same field as equals, keeping equal items in one hash bucket.
		return code == null ? 0 : code.hashCode();
	}
}
