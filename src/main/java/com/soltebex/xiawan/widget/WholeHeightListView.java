/*
 * ListView that ignores the height limit from its parent and always measures with a very large
 * AT_MOST height, so that it reports the combined height of all its items.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView#onMeasure() will not measure item size,unless using specified mode
 * 
 */
public class WholeHeightListView extends ListView {

	public WholeHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WholeHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WholeHeightListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 keeps the size clear of the two high bits that MeasureSpec uses
		// for the mode.
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
