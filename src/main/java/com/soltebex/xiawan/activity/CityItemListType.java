/*
 * A Gson TypeToken that captures the full generic type ArrayList<CityItem>, so a JSON city list
 * can be parsed back into CityItem elements.
 */
package com.soltebex.xiawan.activity;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;

import java.util.ArrayList;

final class CityItemListType extends TypeToken<ArrayList<CityItem>> {
    final CityListActivity cityListActivity;
    
    CityItemListType(CityListActivity cityListActivity) {
        this.cityListActivity = cityListActivity;
    }
}
