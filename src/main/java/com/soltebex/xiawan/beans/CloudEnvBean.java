/*
 * Declares no fields; an item mapped onto it keeps nothing but the serialization version id.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 环境信息条目 (an item of gsonwrap.CloudEnvInfo)
 * No caller reads a member.
 */
public class CloudEnvBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
