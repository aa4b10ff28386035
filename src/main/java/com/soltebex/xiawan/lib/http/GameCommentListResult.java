package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.gsonwrap.GameCommentsInfo;

/**
 * Type token for DataObject<GameCommentsInfo>; keeps a reference to its creating ServerApi.
 */
final class GameCommentListResult extends com.google.gson.reflect.TypeToken<DataObject<GameCommentsInfo>> {
	final /* synthetic */ ServerApi owner;
	
	GameCommentListResult(final ServerApi s) {
		super();
		this.owner = s;
	}
}
