/*
 * Write-only holder for a third-party login's access token and openid. It has no getters, so the
 * values are read out by serialization.
 */
package com.soltebex.xiawan.beans.gsonwrap;

import java.io.Serializable;

/**
 * 第三方登录的授权数据，发送为 JSON {"access_token":..,"openid":..}
 */
public class LoginOAuthparam implements Serializable {
	private static final long serialVersionUID = 1L;

	private String access_token;
	private String openid;

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
