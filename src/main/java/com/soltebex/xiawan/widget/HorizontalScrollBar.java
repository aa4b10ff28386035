/*
 * Draws one filled rectangle that spans the full view height, barWidth pixels wide, with its left
 * edge at barX. Each setter stores its value and calls invalidate, so onDraw repaints with the new
 * width, colour or position. Callers move the bar with moveTo as scrolling goes on.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar of given width and colour drawn across the view's height at a horizontal offset; moved
 * along under a row of tabs as the pages scroll.
 */
public class HorizontalScrollBar extends View {
	private final Paint paint = new Paint();
	private int barWidth;
	private int barX;

	public HorizontalScrollBar(Context context) {
		this(context, null);
	}

	public HorizontalScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.FILL);
	}

	public void setBarWidth(int width) {
		barWidth = width;
		invalidate();
	}

	public void setBarColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	/** Puts the bar's left edge x pixels from the view's left edge. */
	public void moveTo(int x) {
		barX = x;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// While barWidth is still 0, left equals right, the rectangle is empty and nothing shows,
		// so setBarWidth has to be called before the bar appears.
		canvas.drawRect(barX, 0, barX + barWidth, getHeight(), paint);
	}
}
