/*
 * Gson type token for DataObject<Boolean>; it stores the ServerApi passed to its constructor.
 */
package com.soltebex.xiawan.lib.http;

final class GameShareCountResult extends com.google.gson.reflect.TypeToken<DataObject<Boolean>> {
	final /* synthetic */ ServerApi owner;

	GameShareCountResult(final ServerApi s) {
		super();
		this.owner = s;
	}
}
