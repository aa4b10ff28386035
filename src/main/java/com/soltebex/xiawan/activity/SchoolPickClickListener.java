/*
 * Opens SchoolListActivity for a result on a debounced click.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activityresult.DebouncedClickListener;

final class SchoolPickClickListener extends DebouncedClickListener {
    SchoolPickClickListener(UploadProfileActivity activity){
        super((byte) 0);
        this.activity = activity;
    }
    final UploadProfileActivity activity;
    @Override
    public void onDebouncedClick(View v) {
        Intent intent = new Intent(activity, SchoolListActivity.class);
        // The chosen school comes back through the activity's onActivityResult with request code
        // 1234, so that handler must check the same code.
        activity.startActivityForResult(intent, 1234);
    }
}
