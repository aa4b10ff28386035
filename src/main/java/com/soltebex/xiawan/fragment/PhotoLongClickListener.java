/*
 * Long-click handler for the preview image; it reads the fragment's longClickEnabled flag and
 * callback, and returns false so the long click is not consumed.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

final class PhotoLongClickListener implements View.OnLongClickListener {
    final PhotoPreviewFragment fragment;

    PhotoLongClickListener(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    public final boolean onLongClick(View v) {
        if (this.fragment.longClickEnabled && this.fragment.callback != null) {
            PhotoPreviewFragment.PreviewCallback callback = this.fragment.callback;
        }
        return false;
    }
}
