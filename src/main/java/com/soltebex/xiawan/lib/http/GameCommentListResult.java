package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.gsonwrap.CommentListInfo;

/**
 * Type token for DataObject<CommentListInfo>; keeps a reference to its creating ServerApi.
 */
final class GameCommentListResult extends com.google.gson.reflect.TypeToken<DataObject<CommentListInfo>> {
	final /* synthetic */ ServerApi owner;
	
	GameCommentListResult(final ServerApi s) {
		super();
		this.owner = s;
	}
}
