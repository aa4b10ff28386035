package com.soltebex.xiawan.activity;

import android.widget.AbsListView;

import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;

final class ImageScrollListener implements AbsListView.OnScrollListener {
    final SelectPhotoActivity activity;

    ImageScrollListener(SelectPhotoActivity selectphotoactivity) {
        activity = selectphotoactivity;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
        // Image loading pauses while the grid scrolls and resumes once it is idle (state 0).
        if (i == 0) {
            ImageLoaderUtils.resumeImageLoading();
            return;
        } else {
            ImageLoaderUtils.pauseImageLoading();
            return;
        }
    }
}
