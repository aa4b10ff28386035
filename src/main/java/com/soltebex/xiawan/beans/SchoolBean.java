/*
 * Mutable school record, settable except for pinyin, whose identity is the numeric id alone, so
 * changing the name, code or city never affects equality or hashing.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 学校
 * code is the code of the school's city (a numeric String); id 0 stands for "all schools".
 * Two schools are equal when their ids are equal (the search history is matched that way).
 */
public class SchoolBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String school;
	private String code;
	private String city;
	private String pinyin;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPinyin() {
		return pinyin;
	}

	@Override
	public boolean equals(Object o) {
		// Example: two entries with id 12 but different names are equal, so a contains check on
		// the history finds either.
		return o instanceof SchoolBean && ((SchoolBean) o).id == id;
	}

	@Override
	public int hashCode() {
		// The id is its own hash; id 0, the all-schools entry, hashes to 0.
		return id;
	}
}
