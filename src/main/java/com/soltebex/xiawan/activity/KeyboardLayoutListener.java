/*
 * Switches between the two rich-text toolbars as the soft keyboard appears and hides, by measuring
 * on each layout pass how much shorter the content container is than its root view.
 */
package com.soltebex.xiawan.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.soltebex.xiawan.util.DensityUtils;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GameIntroductionActivity activity;

    KeyboardLayoutListener(GameIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // The difference is the part of the root the container does not fill, e.g. root 1920px
        // with container 1100px gives 820px.
        int heightDiffer = this.activity.heightContainer.getRootView().getHeight()
                - this.activity.heightContainer.getHeight();
        Log.i("TAG", "detailMainRL.getRootView().getHeight() = "
                + this.activity.heightContainer.getRootView().getHeight());
        Log.i("TAG", "detailMainRL.getHeight() = " + this.activity.heightContainer.getHeight());
        // A large height difference means the soft keyboard is showing
        if (heightDiffer > DensityUtils.dpToPx(90.0f, this.activity)) {
            this.activity.richKeyBar.setVisibility(View.VISIBLE);
            this.activity.richBar.setVisibility(View.GONE);
            // setupKeyToolbar runs on every layout pass while the gap stays large, not just on the
            // first one.
            this.activity.setupKeyToolbar();
            return;
        }
        this.activity.richKeyBar.setVisibility(View.GONE);
        this.activity.richBar.setVisibility(View.VISIBLE);
        // The popup is null until the color picker is first opened; it is closed once the keyboard
        // bar hides.
        if (this.activity.colorPopup != null) {
            this.activity.colorPopup.dismiss();
        }
    }
}
