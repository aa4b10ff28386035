/*
 * Gson type token for DataObject<List<GameNewMsgBean>>; it stores the ServerApi given to its
 * constructor.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.GameNewMsgBean;

import java.util.List;

final class RedTipResult extends com.google.gson.reflect.TypeToken<DataObject<List<GameNewMsgBean>>>  {
	final /* synthetic */ ServerApi owner;

	RedTipResult(final ServerApi s) {
		super();
		this.owner = s;
	}
}
