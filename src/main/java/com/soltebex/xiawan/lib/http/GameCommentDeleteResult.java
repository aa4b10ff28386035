/*
 * Gson type token for DataObject<ReportActivityCommentInfo>; it stores the ServerApi given to its
 * constructor.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.ReportActivityCommentInfo;

final class GameCommentDeleteResult extends com.google.gson.reflect.TypeToken<DataObject<ReportActivityCommentInfo>> {
	final /* synthetic */ ServerApi owner;
	
	GameCommentDeleteResult(final ServerApi s) {
		super();
		this.owner = s;
	}
}
