/*
 * Selects the tapped search-history entry as the city, casting the stored element to CityItem.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.widget.AdapterView;

import com.soltebex.xiawan.widget.rightindexlistview.CityItem;

final class CityIndexClickListener implements AdapterView.OnItemClickListener {
    final CityListActivity cityListActivity;
    
    CityIndexClickListener(CityListActivity cityListActivity) {
        this.cityListActivity = cityListActivity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int positon, long l) {
        // The position indexes searchHistory directly, with no header offset, so the rows of this
        // list must line up one to one with that history.
        cityListActivity.selectCity((CityItem) cityListActivity.searchHistory.get(positon));
    }
}
