/*
 * Reports the tapped search result as the selected school. It then moves that school to the front
 * of the history list, with no duplicate, and stores the list as JSON under
 * "school_search_history".
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.soltebex.xiawan.beans.SchoolBean;

final class SchoolHistoryItemClickListener implements AdapterView.OnItemClickListener {

  final SchoolListActivity activity;

  SchoolHistoryItemClickListener(SchoolListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    SchoolListActivity.onSchoolSelected(activity, (SchoolBean) activity.searchResults.get(position));
    // Removing before inserting keeps one entry per school: history [A, B] with B tapped becomes
    // [B, A]. Both contains and remove rely on the element's equals.
    if (activity.historySchools.contains(activity.searchResults.get(position))) {
      activity.historySchools.remove(activity.searchResults.get(position));
    }
    activity.historySchools.add(0, activity.searchResults.get(position));
    // 将选中的指定移动到第一位
    final Gson gson = new Gson();
    String jsonString = gson.toJson(activity.historySchools);
    // Writing the whole list each time replaces the previously stored JSON.
    activity.historyStore.writeCache("school_search_history", jsonString);
  }
}
