/*
 * Pauses image loading while SelectPhotoActivity's grid is moving and resumes it once scrolling
 * stops, so thumbnails only load while the grid is at rest.
 */
package com.soltebex.xiawan.activity;

import android.widget.AbsListView;

import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;

final class ImageScrollListener implements AbsListView.OnScrollListener {
    final SelectPhotoActivity activity;

    ImageScrollListener(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE; both touch scrolling and flinging pause loading.
        if (scrollState == 0) {
            ImageLoaderUtils.resumeImageLoading();
            return;
        } else {
            ImageLoaderUtils.pauseImageLoading();
            return;
        }
    }
}
