/*
 * Pair set only through the constructor and never changed afterwards; nothing checks either part,
 * so a null name or value is kept as given.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 报名时填写的一个自定义项，JSON {"name":..,"value":..}
 */
public class GameJoinCustomField implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public GameJoinCustomField(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
