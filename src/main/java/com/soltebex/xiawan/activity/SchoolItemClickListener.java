/*
 * Reports the tapped row as the selected school, read from historySchools at the clicked position.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.widget.AdapterView;

import com.soltebex.xiawan.beans.SchoolBean;

final class SchoolItemClickListener implements AdapterView.OnItemClickListener {

  final SchoolListActivity activity;

  SchoolItemClickListener(SchoolListActivity listActivity) {
    this.activity = listActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position indexes historySchools, so the clicked list must be backed by that list. Any
    // element that is not a SchoolBean fails the cast.
    SchoolListActivity.onSchoolSelected(activity, (SchoolBean) activity.historySchools.get(position));
  }
}
