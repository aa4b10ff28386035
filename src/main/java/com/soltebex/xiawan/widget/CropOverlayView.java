/*
 * Draws a centred, fixed-size crop window over an ImageViewTouch and returns the part of the
 * image's bitmap under it. onDraw recomputes cropRect from the view size and, while the mask is
 * enabled, dims the area outside it. getCroppedBitmap then maps that rectangle into bitmap pixels
 * through the image view's display rectangle. After disableMask, no dimming is drawn and the whole
 * current bitmap is returned uncut.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public final class CropOverlayView extends View {
    final Paint paint = new Paint();
    /**
     * Set only in onDraw, so cropping always uses the window from the most recent draw.
     */
    final Rect cropRect = new Rect();
    // 是否开启 遮罩层
    private boolean maskEnabled = true;
    private int cropWidth;
    private int cropHeight;
    private ImageViewTouch imageView;

    public CropOverlayView(ImageViewTouch imageView, Context context, int cropWidth, int cropHeight) {
        super(context);
        this.imageView = imageView;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    public final int getCropWidth() {
        return cropWidth;
    }

    public final int getCropHeight() {
        return cropHeight;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Lets calulate the position for drawing the shadow
        cropRect.left = (getWidth() - cropWidth) / 2;
        cropRect.right = (getWidth() + cropWidth) / 2;
        cropRect.top = (getHeight() - cropHeight) / 2;
        cropRect.bottom = (getHeight() + cropHeight) / 2;
        if (maskEnabled) {
            // Draw shadow
            Rect[] shadowRects = new Rect[] { new Rect(0, 0, cropRect.left, cropRect.top),
                    new Rect(cropRect.left, 0, cropRect.right, cropRect.top),
                    new Rect(cropRect.right, 0, getWidth(), cropRect.top),
                    new Rect(0, cropRect.top, cropRect.left, cropRect.bottom),
                    new Rect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom),
                    new Rect(0, cropRect.bottom, cropRect.left, getHeight()),
                    new Rect(cropRect.left, cropRect.bottom, cropRect.right, getHeight()),
                    new Rect(cropRect.right, cropRect.bottom, getWidth(), getHeight()) };
            paint.setColor(0x7F000000);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < shadowRects.length; i++) {
                canvas.drawRect(shadowRects[i], paint);
            }
        }
        // Draw border
        Rect borderRect = new Rect(cropRect);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(borderRect, paint);
    }

    public final Bitmap getCroppedBitmap() {
        Bitmap croppedBitmap, originalBitmap;
        originalBitmap = imageView.getCurrentImage().bitmap;
        if (maskEnabled) {
            RectF r = imageView.getDisplayRect();
            // The width ratio serves as the scale for both axes: a 2160-pixel bitmap shown 1080
            // wide gives 0.5, which turns a view offset of 240 into bitmap column 480.
            float scale = r.width() / originalBitmap.getWidth();
            int left = (int) ((cropRect.left - r.left) / scale);
            int top = (int) ((cropRect.top - r.top) / scale);
            int width = (int) (cropRect.width() / scale);
            int height = (int) (cropRect.height() / scale);
            // Clamping keeps the region within the bitmap, since createBitmap rejects regions that
            // run past its edges.
            if (left < 0) {
                left = 0;
            }
            if (top < 0) {
                top = 0;
            }
            if (left + width > originalBitmap.getWidth()) {
                width = originalBitmap.getWidth() - left;
            }
            if (top + height > originalBitmap.getHeight()) {
                height = originalBitmap.getHeight() - top;
            }
            // The cut is returned at bitmap resolution with no rescaling; on OutOfMemoryError the
            // uncut original is returned instead.
            try {
                croppedBitmap = Bitmap.createBitmap(originalBitmap, left, top, width, height);
            } catch (OutOfMemoryError e) {
            	try {
					System.out.println("OutOfMemoryError");
				} catch (OutOfMemoryError e2) {
				}
                return originalBitmap;
            }
            return croppedBitmap;
        }
        return originalBitmap;
    }

    /**
     * Affects both the next draw and every later getCroppedBitmap call; nothing in the class sets
     * the flag back to true.
     */
    public final void disableMask() {
        maskEnabled = false;
    }
}
