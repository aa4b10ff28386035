/*
 * Image span for emoticons in displayed text. It draws the given bitmap, and each time the
 * drawable is requested it resizes it to a 24 dp square, using the context stored from the
 * constructor's last argument.
 */
package com.soltebex.xiawan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** 表情部件 */ 
final class FaceSpan extends ImageSpan {
	private final float size = 24.0F;// 以 dp 为单位的表情图像边长

	/** 用于换算像素密度的上下文对象 */
	private final Context context;

	/** 表情管理器的实例对象引用 */
	private final FaceManager manager;

	FaceSpan(FaceManager manager, Context context, Bitmap bmp, Context view) {
		super(context, bmp);
		this.manager = manager;
		this.context = view;
	}

	/**
	 * 覆写该方法将重置表情图像以适合图像合适的大小
	 */
	@Override
	public final Drawable getDrawable() {
		Drawable drawable = super.getDrawable();
		// Example: at densityDpi 480, 480 / 160 × 24 = 72 px per side.
		int edge = DensityUtils.dpToPx(size, context);
		drawable.setBounds(0, 0, edge, edge); // 为该图片设置包裹盒
		return drawable;
	}
}
