/*
 * Opens the sex dialog through UploadProfileActivity.showSexDialog on a debounced click, using the
 * base class's no-argument constructor.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.activityresult.DebouncedClickListener;

final class UploadProfileOptionListener extends DebouncedClickListener {
    UploadProfileOptionListener(UploadProfileActivity activity){
        this.activity = activity;
    }
    final UploadProfileActivity activity;
    @Override
    public void onDebouncedClick(View v) {
        UploadProfileActivity.showSexDialog(activity);
    }
}
