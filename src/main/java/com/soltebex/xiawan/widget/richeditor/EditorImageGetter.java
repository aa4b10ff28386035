/*
 * Gives Html a Drawable for each image source path, with bounds that fit the DroidWriterEditText's
 * text area.
 */
package com.soltebex.xiawan.widget.richeditor;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Loads an inserted picture from its local file path, shrunk to the editor's width if wider.
 */
final class EditorImageGetter implements Html.ImageGetter {
	final DroidWriterEditText editText;

	EditorImageGetter(DroidWriterEditText editText) {
		this.editText = editText;
	}

	@Override
	public final Drawable getDrawable(String source) {
		Drawable drawable = Drawable.createFromPath(source);
		if (drawable == null) {
			return null;
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		int maxWidth = editText.getWidth() - editText.getPaddingLeft() - editText.getPaddingRight();
		// Before layout the view's width is 0, so screenWidth is used as the limit instead.
		if (maxWidth <= 0) {
			maxWidth = editText.screenWidth;
		}
		if (width > maxWidth && width > 0) {
			// Height is scaled first and multiplied before dividing: 1200 × 800 into 600 gives 800
			// × 600 / 1200 = 400.
			height = height * maxWidth / width;
			width = maxWidth;
		}
		drawable.setBounds(0, 0, width, height);
		return drawable;
	}
}
