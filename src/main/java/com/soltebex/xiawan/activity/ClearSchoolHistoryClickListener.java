/*
 * Clears the school search history in memory and hides its list. It also overwrites the
 * "school_search_history" cache entry with an empty string.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

/**
 * 清空记录
 */
final class ClearSchoolHistoryClickListener implements View.OnClickListener {

  final SchoolListActivity activity;

  ClearSchoolHistoryClickListener(SchoolListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.historySchools.clear();
    activity.historyList.setVisibility(View.GONE);
    // This is the same key under which SchoolHistoryItemClickListener stores the history as JSON.
    activity.historyStore.writeCache("school_search_history", "");
  }
}
