/*
 * Gson type token for DataObject<_MyCreatedGame>; it stores the ServerApi given to its
 * constructor.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans._MyCreatedGame;

final class WithMeCreateResult extends com.google.gson.reflect.TypeToken<DataObject<_MyCreatedGame>> {
	final /* synthetic */ ServerApi owner;

	WithMeCreateResult(final ServerApi s) {
		super();
		this.owner = s;
	}
}
