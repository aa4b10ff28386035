/*
 * Finishes the hosting activity when the photo or background is tapped, but only if the fragment
 * was opened with key_single_tap_finish set.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

final class PhotoTapListener
	implements View.OnClickListener
{
	@Override
	public final void onClick(View v) {
		if (fragment.singleTapFinish)
			fragment.getActivity().finish();
	}

	final PhotoPreviewFragment fragment;

	PhotoTapListener(PhotoPreviewFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
