/*
 * Concrete AbstractWheel with a code constructor and an XML constructor; the first passes a null
 * AttributeSet.
 */
package com.soltebex.xiawan.widget.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical wheel used in layouts.
 */
public class WheelVerticalView extends AbstractWheel {

	public WheelVerticalView(Context context) {
		this(context, null);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
