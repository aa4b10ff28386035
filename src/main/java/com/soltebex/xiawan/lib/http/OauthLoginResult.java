/*
 * Gson type token for DataObject<UserBean>; it stores the ServerApi passed to its constructor.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.UserBean;

final class OauthLoginResult extends com.google.gson.reflect.TypeToken<DataObject<UserBean>> {
	final /* synthetic */ ServerApi owner;
	
	OauthLoginResult(final ServerApi s) {
		super();
		this.owner = s;
	}
}
