/*
 * Gson type token for DataObject<ActivityContentComid>; it stores the ServerApi given to its
 * constructor.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.ActivityContentComid;

final class GameCommentCreateResult extends com.google.gson.reflect.TypeToken<DataObject<ActivityContentComid>> {
	final /* synthetic */ ServerApi owner;
	
	GameCommentCreateResult(final ServerApi s) {
		super();
		this.owner = s;
	}
}
