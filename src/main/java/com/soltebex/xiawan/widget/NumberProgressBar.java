/*
 * Stores a progress that is never negative and draws three pieces along the vertical centre: a
 * reached bar starting at the left padding, the text "N%" after a gap, and an unreached bar from
 * after the text to the right padding. The room for the bars leaves out the text width and both
 * gaps, so the text stays inside the view as it slides right. The wrapped height is the taller of
 * the bar and the text.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal bar with the percentage written at the end of the reached part. Progress above 100
 * draws a full bar but still writes the real number.
 */
public class NumberProgressBar extends View {
	private int progress;
	private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float barHeight;
	private final float textGap;

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		barHeight = 2 * density;
		textGap = 3 * density;
		reachedPaint.setColor(0xFF67CDB7);
		unreachedPaint.setColor(0xFFCCCCCC);
		textPaint.setColor(0xFF67CDB7);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
	}

	public void setProgress(int progress) {
		// Negative values become 0. There is no upper bound here; the cap at 100 is applied only
		// when drawing.
		this.progress = Math.max(0, progress);
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wanted height is the taller of the bar and one text line, plus vertical padding;
		// resolveSize lets an exact or at-most spec override it.
		int wanted = (int) (Math.max(barHeight, textPaint.descent() - textPaint.ascent())) + getPaddingTop()
				+ getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = progress + "%";
		float textWidth = textPaint.measureText(text);
		float left = getPaddingLeft();
		// For example, width 300 with no padding, text 30 wide and gaps of 6 give 258 usable; at
		// 50% the reached bar is 129 long and the text starts at 135.
		float usable = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * textGap;
		float reached = usable * Math.min(progress, 100) / 100f;
		float centerY = getHeight() / 2f;
		if (reached > 0) {
			canvas.drawRect(left, centerY - barHeight / 2, left + reached, centerY + barHeight / 2, reachedPaint);
		}
		float textLeft = left + reached + textGap;
		// Moving the baseline by half of descent plus ascent centres the glyphs on centerY,
		// because ascent is negative.
		canvas.drawText(text, textLeft, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		float unreachedLeft = textLeft + textWidth + textGap;
		float right = getWidth() - getPaddingRight();
		// At 100% or more, the text plus its gap ends exactly at the right edge, so no unreached
		// bar is drawn.
		if (unreachedLeft < right) {
			canvas.drawRect(unreachedLeft, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
		}
	}
}
