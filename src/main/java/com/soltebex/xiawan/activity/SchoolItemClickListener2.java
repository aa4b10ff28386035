/*
 * Passes the tapped school to SchoolListActivity.onSchoolSelected.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.widget.AdapterView;

final class SchoolItemClickListener2 implements AdapterView.OnItemClickListener {
    final SchoolListActivity activity;

    SchoolItemClickListener2(SchoolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are counted in position, so they are subtracted; with one header, position 1
        // is citySchools index 0.
        SchoolListActivity.onSchoolSelected(activity,
                activity.citySchools.get(position - activity.schoolList.getHeaderViewsCount()));
    }
}
