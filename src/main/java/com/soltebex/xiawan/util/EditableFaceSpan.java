package com.soltebex.xiawan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 可编辑状态下使用的表情跨度类
 */
final class EditableFaceSpan extends ImageSpan
{
	private final float size = 24.0F;// 以 dp 为单位的表情图像边长
	
	/** 用于换算像素密度的上下文对象 */
	private final Context context;

	/** 表情管理器的实例对象引用 */
	private final FaceManager manager;

	/**
	 * 构造器
	 * @param manager
	 *            表情管理器
	 * @param bitmap
	 *            表情图像
	 * @param content
	 *            上下文入口
	 */
	EditableFaceSpan(FaceManager manager, Context context, Bitmap bitmap, Context content)
	{
		// The bitmap goes to ImageSpan with the first context. The content context is the one kept
		// for dp-to-px sizing.
		super(context, bitmap);
		
		// 为引入的上下文引用赋值
		this.manager = manager;
		this.context = content;
	}

	/**
	 * @see android.text.style.ImageSpan#getDrawable()
	 * @return 重新设置过大小的图形实例对象
	 */
	@Override
	public final Drawable getDrawable()
	{
		// Uses the same 24 dp square sizing as FaceSpan, so a face looks the same while editing as
		// when displayed.
		Drawable drawable = super.getDrawable();
		int edge = DensityUtils.dpToPx(size, this.context);
		drawable.setBounds(0, 0, edge, edge); // 为该图片设置包裹盒
		return drawable;
	}
}
