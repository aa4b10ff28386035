/*
 * Handles a tap on a search result: selects that city, moves it to the front of the search history
 * without duplicates, and saves the whole history as JSON under "search_history".
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final CityListActivity cityListActivity;
    
    SearchResultClickListener(CityListActivity cityListActivity) {
        this.cityListActivity = cityListActivity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    	cityListActivity.selectCity(cityListActivity.filteredCities.get(i));
        
        // Removing the city before re-adding it keeps one entry per city; with history [A, B],
        // tapping B gives [B, A].
        if (cityListActivity.searchHistory.contains(cityListActivity.filteredCities.get(i))) {
            cityListActivity.searchHistory.remove(cityListActivity.filteredCities.get(i));
        }
        cityListActivity.searchHistory.add(0, cityListActivity.filteredCities.get(i));
        
        String searchHistoryString = new Gson().toJson(cityListActivity.searchHistory);
        cityListActivity.searchHistoryStore.writeCache("search_history", searchHistoryString);
    }
}
