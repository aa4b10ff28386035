package com.soltebex.xiawan.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 密度工具
 */
public final class DensityUtils
{

	/**
	 * 将 dp 单位转换为 px
	 * @param dp
	 *            dp 单位的值
	 * @param context
	 *            应用上下文引用
	 * @return 输出 px 单位的值
	 */
	public static int dpToPx(float dp, Context context)
	{
		// Truncates rather than rounds: at 213 dpi, 24 dp gives 31.95, so 31 px.
		return (int) (context.getResources().getDisplayMetrics().densityDpi / 160f * dp);
	}

	/**
	 * 屏幕尺寸（像素）
	 */
	public static Point getScreenSize(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

}
