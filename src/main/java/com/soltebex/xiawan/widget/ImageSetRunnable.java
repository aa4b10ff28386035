/*
 * Holds a rotated bitmap and a zoom-animation flag so that setDisplayImage can run later, for
 * example when posted to a handler.
 */
package com.soltebex.xiawan.widget;

final class ImageSetRunnable implements Runnable {
	final ImageViewTouchBase imageView;
	final RotatedBitmap bitmapInfo;
	final boolean zoomAnimated;

	ImageSetRunnable(ImageViewTouchBase iv, RotatedBitmap info, boolean isAnimated) {
		imageView = iv;
		bitmapInfo = info;
		zoomAnimated = isAnimated;
	}

	@Override
	public final void run() {
		imageView.setDisplayImage(bitmapInfo, zoomAnimated);
	}

}
