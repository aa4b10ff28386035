/*
 * Sets the head photo view's starting and minimum zoom once, on the first global layout, when
 * sizes are known. It builds a box from targetSize, stretched along the container's longer side.
 * It then uses scale 1, or, when fitByIntrinsic is set, the scale that makes the image's shorter
 * displayed side fill the box. After that the listener removes itself.
 */
package com.soltebex.xiawan.activity;

import android.graphics.Matrix;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.soltebex.xiawan.util.Logger;

final class HeadPhotoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HeadPhotoActivity activity;
    final boolean fitByIntrinsic;
    final int targetSize;

    HeadPhotoLayoutListener(HeadPhotoActivity activity,
            int targetSize, boolean fitByIntrinsic) {
        this.activity = activity;
        this.targetSize = targetSize;
        this.fitByIntrinsic = fitByIntrinsic;
    }

    @Override
    public final void onGlobalLayout() {
        Matrix matrix = this.activity.headView.getImageMatrix();
        float[] values = new float[9];
        matrix.getValues(values);
        // Width over height of the container; e.g. 1080 x 1920 gives 0.5625.
        float ratio = (float) this.activity.container.getWidth()
                / this.activity.container.getHeight();
        float finalWidth = targetSize;
        float finalHeight = targetSize;
        // The box keeps the container's shape: with targetSize 600 and ratio 0.5625 it becomes 600
        // wide and about 1066.7 high.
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
            int intrinsicHeight = this.activity.headView.getDrawable()
                    .getIntrinsicHeight();
            // Matrix indices 0 and 4 hold the x and y scale, so these are the drawable's displayed
            // width and height.
            float scaledWidth = values[0] * intrinsicWidth;
            float scaledHeight = values[4] * intrinsicHeight;
            Logger.logDebug("mq111", "instrinsicWidth:" + scaledWidth
                    + "   instrinsicHeight:" + scaledHeight);
            Logger.logDebug("mq111",
                    "View   width:" + this.activity.headView.getWidth()
                            + "   height:" + this.activity.headView.getHeight());
            // The shorter side sets the scale: an 800 x 600 image at scale 1 in the box above gets
            // 1066.7 / 600, about 1.78.
            if (scaledWidth > scaledHeight) {
                ratio = finalHeight / scaledHeight;
            } else {
                ratio = finalWidth / scaledWidth;
            }
        }

        this.activity.headView.setMinScale(ratio);
        this.activity.headView.setScale(ratio);
        // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
        // deprecated call; removing the listener means the scale is set once.
        if (Build.VERSION.SDK_INT < 16)
            this.activity.headView.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        else
            HeadPhotoActivity.removeLayoutListener(
                    this.activity.headView, this);
    }
}
