package com.soltebex.xiawan.activity;

import android.view.View;
import android.widget.AdapterView;

import com.soltebex.xiawan.beans.SchoolBean;

final class SchoolItemClickListener2 implements AdapterView.OnItemClickListener {
    final SchoolListActivity activity;

    SchoolItemClickListener2(SchoolListActivity schoollistactivity) {
        activity = schoollistactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // List positions count header views, so these are subtracted to index citySchools.
        SchoolListActivity.onSchoolSelected(activity,
                (SchoolBean) activity.citySchools.get(i - activity.schoolList.getHeaderViewsCount()));
    }
}
