/*
 * Builds a horizontal row in code: a TextView title followed by a small red oval view. The title
 * is read from the layout's android:text attribute at construction and can be replaced with
 * setTitle, while setRedDotVisible switches the dot between VISIBLE and GONE. The row is made
 * clickable so it can take a click listener.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Settings-style row: a title (android:text in the layout, or setTitle) and a red dot that marks
 * something new.
 */
public class ItemIndicator extends LinearLayout {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private final TextView titleView;
	private final View redDot;

	public ItemIndicator(Context context) {
		this(context, null);
	}

	public ItemIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setClickable(true);
		float density = getResources().getDisplayMetrics().density;
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		titleView.setTextColor(0xFF333333);
		if (attrs != null) {
			// A resource reference is looked up first; otherwise the literal attribute value is
			// used, and a missing attribute gives null, which leaves the title empty.
			int textRes = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
			if (textRes != 0) {
				titleView.setText(textRes);
			} else {
				titleView.setText(attrs.getAttributeValue(ANDROID_NS, "text"));
			}
		}
		addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		redDot = new View(context);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(0xFFFF3B30);
		redDot.setBackgroundDrawable(dot);
		// Sizes are in dp times density: at a density of 3 the dot is 24 by 24 px with an 18 px
		// gap before it.
		int size = (int) (8 * density);
		LayoutParams dotParams = new LayoutParams(size, size);
		dotParams.leftMargin = (int) (6 * density);
		addView(redDot, dotParams);
		// Starts hidden. GONE, not INVISIBLE, means the dot and its margin take no room until
		// shown.
		redDot.setVisibility(GONE);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setRedDotVisible(boolean visible) {
		redDot.setVisibility(visible ? VISIBLE : GONE);
	}
}
