/*
 * Sets the preview image's minimum and current scale once, after a global layout, so the picture
 * suits the preview frame's crop area. With fitting off the scale stays at 1. With fitting on, the
 * shown bitmap size (its intrinsic size times the current matrix scale) is compared with the crop
 * aspect ratio, and the image is scaled so that it covers the crop area. The listener then removes
 * itself, so it runs only once per registration.
 */
package com.soltebex.xiawan.activity;

import android.graphics.Matrix;
import android.os.Build;
import android.view.ViewTreeObserver;

/** 预览视图缩放监听类 */
final class GamePreviewScaleListener implements ViewTreeObserver.OnGlobalLayoutListener {

	/** 目标图片是否拉伸到充满设备的父容器 */
	final boolean fitToContainer;
	/** 游戏预览页 */
	final GamePreviewActivity activity;

	GamePreviewScaleListener(final GamePreviewActivity activity, final boolean fitToContainer) {
		this.activity = activity;
		this.fitToContainer = fitToContainer;
	}

	/**
	 * 计算并设定用于展现的图片与容器之间的缩放比例
	 */
	@Override
	public void onGlobalLayout() {
		/**
		 * 获得image的矩阵
		 */
		final Matrix matrix = activity.imageView.getImageMatrix();
		/**
		 * 初设矩阵的九点坐标
		 */
		float[] values = new float[9];
		matrix.getValues(values);
		/**
		 * 设定缩放比例
		 */
		final float containerRatio = (float) activity.previewContainer.getWidth() / (float) activity.previewContainer.getHeight();
		final float imageRatio = (float) activity.previewFrame.getCropWidth() / (float) activity.previewFrame.getCropHeight();
		// The container's aspect ratio is divided by the crop's: a 1080x1920 container (0.5625)
		// with a square crop gives 0.5625.
		final float imageRealRatio = containerRatio / imageRatio;
		// 容器视图的真实高度
		final float realContainerHeight = imageRealRatio > 1 ? imageRealRatio * activity.previewFrame.getWidth() : activity.previewFrame.getHeight();

		float targetScale = 1f;
		if (!fitToContainer) {
			// 目标图片原始比例展示，不充满预览容器
			if (activity.previewContainer.getWidth() < realContainerHeight) {
				targetScale = 1;
			} else {
				targetScale = 1f;
			}

		} else {
			// The image view must already hold a drawable when layout completes.
			int bitmapWidth = activity.imageView.getDrawable().getIntrinsicWidth();
			int bitmapHeight = activity.imageView.getDrawable().getIntrinsicHeight();
			float realWidth = bitmapWidth * values[Matrix.MSCALE_X];// 图片显示宽度
			float realHeight = bitmapHeight * values[Matrix.MSCALE_Y];// 图片显示高度
			float realImageRaio = realWidth / realHeight;
			float targetImageRaio = (float) activity.previewFrame.getCropWidth() / (float) activity.previewFrame.getCropHeight();
			// A displayed image of 800x400 (ratio 2) against a 600x600 crop (ratio 1) is wider, so
			// the scale is 600 / 400 = 1.5, which gives 1200x600 and covers the crop.
			if (realImageRaio > targetImageRaio) {
				// 图片扁矮，以高度为标准充满容器
				targetScale = (float) activity.previewFrame.getCropHeight() / realHeight;
			} else {
				// 图片细长，以宽度为标准铺满容器
				targetScale = (float) activity.previewFrame.getCropWidth() / realWidth;
			}
		}
		activity.imageView.setMinScale(targetScale);
		activity.imageView.setScale(targetScale);
		// Below API 16 only removeGlobalOnLayoutListener exists; later levels use
		// removeOnGlobalLayoutListener.
		if (Build.VERSION.SDK_INT < 16) {
			activity.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			activity.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}

}
