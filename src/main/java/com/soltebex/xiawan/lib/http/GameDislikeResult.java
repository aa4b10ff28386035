/*
 * Gson type token for DataObject<ActivityDetailPraise>; it stores the ServerApi given to its
 * constructor.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.ActivityDetailPraise;

final class GameDislikeResult extends com.google.gson.reflect.TypeToken<DataObject<ActivityDetailPraise>> {
	final /* synthetic */ ServerApi owner;
	
	GameDislikeResult(final ServerApi s) {
		super();
		this.owner = s;
	}
}
