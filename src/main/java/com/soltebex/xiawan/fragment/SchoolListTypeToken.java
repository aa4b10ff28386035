/*
 * A Gson type token for List<SchoolBean>; subclassing keeps the element type for parsing, and the
 * token also holds a reference to the loading thread.
 */
package com.soltebex.xiawan.fragment;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.beans.SchoolBean;

import java.util.List;

final class SchoolListTypeToken extends TypeToken<List<SchoolBean>> {

	SchoolListTypeToken(GameSortFragment.SchoolLoadThread schoolLoadThread) {
		this.owner = schoolLoadThread;
	}

	final GameSortFragment.SchoolLoadThread owner;
}
