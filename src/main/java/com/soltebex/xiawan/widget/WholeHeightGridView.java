/*
 * GridView that ignores the height limit from its parent and always measures with an AT_MOST
 * height of Integer.MAX_VALUE >> 2. The reported height therefore covers all of its rows instead
 * of a scrolling window.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class WholeHeightGridView extends GridView {
	public WholeHeightGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WholeHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WholeHeightGridView(Context context) {
		super(context);
	}

	/**
	 * The size is shifted right by 2 because MeasureSpec keeps the mode in the two high bits, and
	 * the size must stay below them.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure with the largest AT_MOST height so every item gets laid out
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
