/*
 * Serializable type with no fields besides its serialization version id.
 */
package com.soltebex.xiawan.beans.gsonwrap;

import java.io.Serializable;

/**
 * 后台接口返回的学校信息
 */

public class SchoolDataInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
}
