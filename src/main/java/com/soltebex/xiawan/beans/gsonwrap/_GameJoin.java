/*
 * Empty serializable type that names the reply to a join request; it holds no fields.
 */
package com.soltebex.xiawan.beans.gsonwrap;

import java.io.Serializable;

/**
 * 报名的返回数据
 * No caller reads a member; the reply is only checked for success.
 */
public class _GameJoin implements Serializable {
	private static final long serialVersionUID = 1L;
}
