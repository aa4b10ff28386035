package com.soltebex.xiawan.activity;

import android.graphics.Matrix;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.soltebex.xiawan.util.Logger;

/**
 * Sets the head photo's starting and minimum zoom once, after the first layout pass.
 */
final class HeadPhotoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HeadPhotoActivity activity;
    final boolean fitByIntrinsic;
    final int targetSize;

    HeadPhotoLayoutListener(HeadPhotoActivity paramHeadPhotoActivity,
            int paramInt, boolean paramBoolean) {
        this.activity = paramHeadPhotoActivity;
        this.targetSize = paramInt;
        this.fitByIntrinsic = paramBoolean;
    }

    @Override
    public final void onGlobalLayout() {
        Matrix mMatrix = this.activity.headView.getImageMatrix();
        float[] arrayOfFloat = new float[9];
        mMatrix.getValues(arrayOfFloat);
        // Container aspect ratio, e.g. 1080x720 gives 1.5.
        float ratio = (float) this.activity.container.getWidth()
                / this.activity.container.getHeight();
        float finalWidth = targetSize;
        float finalHeight = targetSize;
        // targetSize is stretched along the longer container side: 300 at ratio 1.5 gives 450x300;
        // at ratio 0.667 it gives 300x450.
        if (ratio > 1.0F)
            finalWidth *= ratio;
        else
            finalHeight /= ratio;

        if (!this.fitByIntrinsic) {
            if (this.activity.container.getWidth() < finalWidth)
                ratio = 1.0F;
            else
                ratio = 1.0F;
        } else {
            int intrinsicWidth = this.activity.headView.getDrawable()
                    .getIntrinsicWidth();
            int i = this.activity.headView.getDrawable()
                    .getIntrinsicHeight();
            // Displayed size is intrinsic size times the matrix scale, index 0 for x and 4 for y.
            float one = arrayOfFloat[0] * intrinsicWidth;
            float two = arrayOfFloat[4] * i;
            Logger.logDebug("mq111", "instrinsicWidth:" + one
                    + "   instrinsicHeight:" + two);
            Logger.logDebug("mq111",
                    "View   width:" + this.activity.headView.getWidth()
                            + "   height:" + this.activity.headView.getHeight());
            // The shorter displayed side is scaled to the target: 600x400 shown with finalHeight
            // 300 gives 0.75.
            if (one > two) {
                ratio = finalHeight / two;
            } else {
                ratio = finalWidth / one;
            }
        }

        // Minimum scale is set first, so the same value can then serve as the current scale.
        this.activity.headView.setMinScale(ratio);
        this.activity.headView.setScale(ratio);
        // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
        // deprecated call.
        if (Build.VERSION.SDK_INT < 16)
            this.activity.headView.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        else
            HeadPhotoActivity.removeLayoutListener(
                    this.activity.headView, this);
    }
}
