/*
 * Clears the city search history on click by emptying the in-memory list, hiding its list view and
 * overwriting the cached "search_history" entry with an empty string.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class ClearHistoryListener implements View.OnClickListener {
    final CityListActivity cityListActivity;
    
    ClearHistoryListener(CityListActivity cityListActivity) {
        this.cityListActivity = cityListActivity;
    }
    
    @Override
    public final void onClick(View view) {
        cityListActivity.searchHistory.clear();
        cityListActivity.searchHistoryList.setVisibility(View.GONE);
        cityListActivity.searchHistoryStore.writeCache("search_history", "");
    }
}
