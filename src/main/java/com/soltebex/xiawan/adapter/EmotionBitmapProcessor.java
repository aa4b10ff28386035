/*
 * Image-loader pre-processor that passes each non-null bitmap through BitmapUtils.transform and
 * returns a null bitmap unchanged; EmotionGridAdapter uses it for package thumbnails.
 */
package com.soltebex.xiawan.adapter;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.soltebex.xiawan.util.BitmapUtils;

final class EmotionBitmapProcessor implements BitmapProcessor {
	final EmotionGridAdapter adapter;

	EmotionBitmapProcessor(EmotionGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final Bitmap process(Bitmap bitmap) {
		return bitmap != null ? BitmapUtils.transform(bitmap) : bitmap;
	}
}
