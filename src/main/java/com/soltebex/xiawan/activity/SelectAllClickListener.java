/*
 * Switches between selecting every image and selecting none through AlbumManager, flips
 * allSelected to match, and refreshes the shown count. The allSelected flag also changes how
 * PhotoItemClickListener handles taps.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class SelectAllClickListener implements View.OnClickListener {
    final SelectPhotoActivity activity;

    SelectAllClickListener(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.allSelected) {
            activity.allSelected = false;
            activity.albumManager.deselectAll();
            activity.showCount();
            return;
        } else {
            activity.allSelected = true;
            activity.albumManager.selectAll();
            activity.showCount();
            return;
        }
    }
}
