/*
 * Download listener for the photo preview that posts both outcomes to the app's main handler, so
 * LoadSuccessRunnable and LoadFailedRunnable touch the views there whatever thread the downloader
 * calls from.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.util.FileDownloader;

final class PicLoadCallback implements FileDownloader.DownloadListener2 {
    final PhotoPreviewFragment fragment;

    PicLoadCallback(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    @Override
    public final void onSuccess(String str) {
        FanrApp.getInstance().getMainHandler().post(new LoadSuccessRunnable(this, str));
    }

    @Override
    public final void onError() {
        FanrApp.getInstance().getMainHandler().post(new LoadFailedRunnable(this));
    }
}
