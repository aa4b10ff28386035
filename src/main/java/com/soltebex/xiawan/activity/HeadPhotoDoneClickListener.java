package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.activityresult.DebouncedClickListener;

/**
 * The crop screen's done button: saves the crop and returns it.
 */
final class HeadPhotoDoneClickListener extends DebouncedClickListener {
	final HeadPhotoActivity activity;

	HeadPhotoDoneClickListener(HeadPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDebouncedClick(View v) {
		activity.saveCrop();
	}
}
