/*
 * Pairs a bitmap with a rotation in degrees and reports its displayed size, swapping width and
 * height when the rotation is an odd multiple of 90.
 */
package com.soltebex.xiawan.widget;

import android.graphics.Bitmap;

public final class RotatedBitmap {
	Bitmap bitmap;
	
	int rotation;

	public RotatedBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		rotation = 0;
	}
	
	private boolean isRotated() {
		// For example, 90 gives 1 (odd), 180 gives 2 (even) and 270 gives 3 (odd); 45 truncates to
		// 0 and counts as unrotated.
		return rotation / 90 % 2 != 0;
	}
	
	// width and height as shown, after the rotation
	public final int getWidth() {
		return isRotated() ? bitmap.getHeight() : bitmap.getWidth();
	}

	public final int getHeight() {
		return isRotated() ? bitmap.getWidth() : bitmap.getHeight();
	}
}
