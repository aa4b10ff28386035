package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.activityresult.DebouncedClickListener;

/**
 * Runs submitProfile on a debounced click. The base constructor gets (byte) 0.
 */
final class UploadProfileSaveListener extends DebouncedClickListener {
    UploadProfileSaveListener(UploadProfileActivity activity){
        super((byte) 0);
        this.activity = activity;
    }
    final UploadProfileActivity activity;
    @Override
    public void onDebouncedClick(View v) {
        UploadProfileActivity.submitProfile(activity);
    }
}
