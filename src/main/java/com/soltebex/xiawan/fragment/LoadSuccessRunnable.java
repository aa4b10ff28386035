/*
 * Runs on the main thread after a picture download succeeds and, if the fragment is still
 * attached, hides the progress bar and shows the image passed to onSuccess, as a GIF when the
 * fragment's isGif flag is set.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

final class LoadSuccessRunnable implements Runnable {
    final PicLoadCallback callback;
    final String url;

    LoadSuccessRunnable(PicLoadCallback picLoadCallback, String str) {
        this.callback = picLoadCallback;
        this.url = str;
    }

    public final void run() {
        if (this.callback.fragment.getActivity() != null) {
            this.callback.fragment.progressBar.setVisibility(View.GONE);
            this.callback.fragment.showImage(this.url, this.callback.fragment.isGif);
        }
    }
}
