/*
 * Shows a fixed, centred crop window over an ImageViewTouch and cuts the matching region out of
 * its current bitmap. onDraw recomputes cropRect from the view size, dims everything around it and
 * stretches a circular mask bitmap into it. getCroppedBitmap reads that cropRect, so it uses the
 * window from the last draw. It maps the rectangle into bitmap pixels through the image view's
 * display rectangle and returns a square bitmap.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.soltebex.xiawan.R;

public final class CircleCropView extends View {
    final Paint paint = new Paint();
    final Rect cropRect = new Rect();
    private ImageViewTouch imageView;
    private int cropWidth;

	public CircleCropView(ImageViewTouch imageView, Context context, int cropWidth,
			int cropHeight) {
		super(context);
        this.imageView = imageView;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
	}
	 private int cropHeight;
	@Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Lets calulate the position for drawing the shadow
        int shadowLeft = (getWidth() - cropWidth) / 2;
        int shadowRight = (getWidth() + cropWidth) / 2;
        int shadowTop = (getHeight() - cropHeight) / 2;
        int shadowBottom = (getHeight() + cropHeight) / 2;
        cropRect.left = (getWidth() - cropWidth) / 2;
        cropRect.right = (getWidth() + cropWidth) / 2;
        cropRect.top = (getHeight() - cropHeight) / 2;
        cropRect.bottom = (getHeight() + cropHeight) / 2;
	        // Draw shadow
	        Rect[] shadowRects = new Rect[] { new Rect(0, 0, shadowLeft, shadowTop),
	                new Rect(shadowLeft, 0, shadowRight, shadowTop),
	                new Rect(shadowRight, 0, getWidth(), shadowTop),
	                new Rect(0, shadowTop, shadowLeft, shadowBottom),
	                new Rect(shadowRight, shadowTop, getWidth(), shadowBottom),
	                new Rect(0, shadowBottom, shadowLeft, getHeight()),
	                new Rect(shadowLeft, shadowBottom, shadowRight, getHeight()),
	                new Rect(shadowRight, shadowBottom, getWidth(), getHeight()) };
	        // An alpha of 0x7F is roughly half-opaque black; no rectangle covers the crop window,
	        // so it stays undimmed.
	        paint.setColor(0x7F000000);
	        paint.setStyle(Paint.Style.FILL);
	        for (int i = 0; i < shadowRects.length; i++) {
	            canvas.drawRect(shadowRects[i], paint);
	        }
       
        // Draw border
        Rect borderRect = new Rect(cropRect);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(borderRect, paint);
        // Draw mask
        paint.reset();
        // The mask is decoded from resources and stretched from its full size into cropRect.
        Bitmap circularMaskBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.head_photo_preview_circle_mask);
        Rect fromRect=new Rect(0,0,circularMaskBitmap.getWidth(),circularMaskBitmap.getHeight());
        canvas.drawBitmap(circularMaskBitmap, fromRect, cropRect, paint);
	}
	public final Bitmap getCroppedBitmap() {
        Bitmap croppedBitmap, originalBitmap;
        originalBitmap = imageView.getCurrentImage().bitmap;
            RectF r = imageView.getDisplayRect();
            // One scale taken from the widths serves both axes, assuming uniform scaling; a
            // 2160-wide bitmap shown 1080 wide gives 0.5.
            float scale = r.width() / originalBitmap.getWidth();
            // View offsets from the displayed image are divided by the scale to get bitmap pixels:
            // cropRect.left 240, display left 0 and scale 0.5 give column 480, and a 600-wide
            // window spans 1200 pixels.
            int left = (int) ((cropRect.left - r.left) / scale);
            int top = (int) ((cropRect.top - r.top) / scale);
            int width = (int) (cropRect.width() / scale);
            int height = (int) (cropRect.height() / scale);
            // Clamping keeps the region inside the bitmap, because createBitmap rejects regions
            // that extend past its edges.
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
            // square output side, kept between 60 and 720
            int outputSize;
            // Only the width sets the side, so a 1200-pixel cut becomes 720 and a 40-pixel cut is
            // enlarged to 60; the height is stretched to that same side.
            if(width < 60){
            	outputSize = 60;
            } else {
            	outputSize = width;
            }
            if(width > 720) {
            	outputSize = 720;
            }
            // On OutOfMemoryError the result is the original bitmap if the cut failed, or the
            // unscaled cut if only the scaling failed.
            croppedBitmap = originalBitmap;
            try {
                croppedBitmap = Bitmap.createBitmap(originalBitmap, left, top, width, height);
                croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, outputSize, outputSize, true);
            } catch (OutOfMemoryError e) {
            	try {
					System.out.println("OutOfMemoryError");
				} catch (OutOfMemoryError e2) {
				}
            }
            return croppedBitmap;
        
    }
}
