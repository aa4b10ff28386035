/*
 * Gson type token for DataObject<Integer>; it stores the constructor's ServerApi.
 */
package com.soltebex.xiawan.lib.http;

final class GameQuitResult extends com.google.gson.reflect.TypeToken<DataObject<Integer>> {
	final /* synthetic */ ServerApi owner;
	
	GameQuitResult(final ServerApi s) {
		super();
		this.owner = s;
	}
}
