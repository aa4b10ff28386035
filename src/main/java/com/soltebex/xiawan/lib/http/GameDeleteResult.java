/*
 * Gson type token for DataObject<Boolean>; it stores the constructor's ServerApi.
 */
package com.soltebex.xiawan.lib.http;

final class GameDeleteResult extends com.google.gson.reflect.TypeToken<DataObject<Boolean>> {
	final /* synthetic */ ServerApi owner;
	
	GameDeleteResult(final ServerApi s) {
		super();
		this.owner = s;
	}
}
