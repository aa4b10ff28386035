/*
 * Gson TypeToken subclass that captures the generic type List<CityItem> for deserializing city
 * lists; it also holds the owning activity.
 */
package com.soltebex.xiawan.activity;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;

import java.util.List;

final class CityListTypeToken extends TypeToken<List<CityItem>> {
	final CityListActivity activity;

	CityListTypeToken(CityListActivity activity) {
		this.activity = activity;
	}
}
