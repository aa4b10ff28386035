/*
 * Finishes the profile upload screen on a debounced click. Unlike SchoolPickClickListener, it uses
 * the base class's no-argument constructor.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.activityresult.DebouncedClickListener;

final class UploadProfileCloseListener extends DebouncedClickListener {
    UploadProfileCloseListener(UploadProfileActivity activity){
        this.activity = activity;
    }
    final UploadProfileActivity activity;
    @Override
    public void onDebouncedClick(View v) {
        activity.finish();
    }
}
