/*
 * Runs on the main thread after a picture download fails: it hides the progress bar, shows a
 * failure toast and sets a failed-load image on the preview fragment.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.PoastToast;

final class LoadFailedRunnable implements Runnable {
    final PicLoadCallback callback;

    LoadFailedRunnable(PicLoadCallback picLoadCallback) {
        this.callback = picLoadCallback;
    }

    public final void run() {
        // All of this is skipped once the fragment is no longer attached to an activity.
        if (this.callback.fragment.getActivity() != null) {
            this.callback.fragment.progressBar.setVisibility(View.GONE);
            PoastToast toast = PoastToast.createToast(this.callback.fragment.getActivity(), (int) R.string.load_pic_falied);
            // Until the fragment is ready, the toast is queued in pendingToasts instead of being
            // shown.
            if (this.callback.fragment.ready) {
                toast.show();
            } else {
                this.callback.fragment.pendingToasts.add(toast);
            }
            this.callback.fragment.imageView.setImageResource(R.drawable.game_post_load_failed);
        }
    }
}
