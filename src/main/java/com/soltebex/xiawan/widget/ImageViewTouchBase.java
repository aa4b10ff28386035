package com.soltebex.xiawan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fits its image into the view (base matrix, honouring the image's rotation) and
 * applies a zoom and pan on top of that (user matrix). setScale is relative to the fitted size.
 */
public class ImageViewTouchBase extends ImageView {
	private final Matrix baseMatrix = new Matrix();
	final Matrix userMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] values = new float[9];
	private RotatedBitmap currentImage;
	private Runnable layoutRunnable;
	float minScale = 1f;
	float maxScale = 4f;

	public ImageViewTouchBase(Context context) {
		this(context, null);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/** Shows the image fitted to the view; resetZoom also drops any zoom and pan. */
	public void setDisplayImage(RotatedBitmap image, boolean resetZoom) {
		if (getWidth() <= 0) {
			// not laid out yet: set in onLayout, before any layout listener looks at the image
			layoutRunnable = new ImageSetRunnable(this, image, resetZoom);
			return;
		}
		currentImage = image;
		super.setImageDrawable(image == null ? null : new BitmapDrawable(getResources(), image.bitmap));
		if (resetZoom) {
			userMatrix.reset();
		}
		fitImage();
	}

	public RotatedBitmap getCurrentImage() {
		return currentImage;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (baseMatrix == null) {
			// called by ImageView's constructor (android:src), before this class is set up
			return;
		}
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (currentImage == null || currentImage.bitmap != bitmap) {
				currentImage = bitmap == null ? null : new RotatedBitmap(bitmap);
			}
		} else {
			currentImage = null;
		}
		fitImage();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable pending = layoutRunnable;
		layoutRunnable = null;
		if (pending != null) {
			pending.run();
		} else if (changed) {
			fitImage();
		}
	}

	/** The image's rectangle on screen, in view coordinates. */
	public RectF getDisplayRect() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return new RectF();
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		getDisplayMatrix().mapRect(rect);
		return rect;
	}

	final Matrix getDisplayMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(userMatrix);
		return displayMatrix;
	}

	/** Zoom relative to the fitted size. */
	public float getScale() {
		userMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	public void setMinScale(float scale) {
		minScale = scale;
	}

	/** Zooms to scale times the fitted size about the view's centre. */
	public void setScale(float scale) {
		scaleBy(scale / getScale(), getWidth() / 2f, getHeight() / 2f);
	}

	public void resetZoom() {
		userMatrix.reset();
		fitImage();
	}

	final void scaleBy(float factor, float focusX, float focusY) {
		float target = getScale() * factor;
		if (target > maxScale) {
			factor = maxScale / getScale();
		} else if (target < minScale) {
			factor = minScale / getScale();
		}
		userMatrix.postScale(factor, factor, focusX, focusY);
		keepInView();
	}

	final void panBy(float dx, float dy) {
		userMatrix.postTranslate(dx, dy);
		keepInView();
	}

	/**
	 * Keeps an image larger than the view from leaving a gap at an edge. A smaller one is centred
	 * at the fitted size; zoomed (e.g. for cropping) it may move as long as it still covers the
	 * view's centre.
	 */
	private void keepInView() {
		RectF rect = getDisplayRect();
		boolean fitted = Math.abs(getScale() - 1f) < 0.001f;
		float dx = shift(rect.left, rect.right, getWidth(), fitted);
		float dy = shift(rect.top, rect.bottom, getHeight(), fitted);
		userMatrix.postTranslate(dx, dy);
		setImageMatrix(getDisplayMatrix());
	}

	private static float shift(float start, float end, int size, boolean fitted) {
		if (end - start >= size) {
			return start > 0 ? -start : end < size ? size - end : 0;
		}
		if (fitted) {
			return (size - (end - start)) / 2f - start;
		}
		float center = size / 2f;
		return start > center ? center - start : end < center ? center - end : 0;
	}

	private void fitImage() {
		Drawable drawable = getDrawable();
		baseMatrix.reset();
		if (drawable == null || getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		int rotation = currentImage == null ? 0 : currentImage.rotation;
		float w = currentImage == null ? drawable.getIntrinsicWidth() : currentImage.getWidth();
		float h = currentImage == null ? drawable.getIntrinsicHeight() : currentImage.getHeight();
		float scale = Math.min(getWidth() / w, getHeight() / h);
		baseMatrix.postTranslate(-drawable.getIntrinsicWidth() / 2f, -drawable.getIntrinsicHeight() / 2f);
		baseMatrix.postRotate(rotation);
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
		keepInView();
	}
}
