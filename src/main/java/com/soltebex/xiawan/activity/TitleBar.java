/*
 * Builds the top bar in code as a RelativeLayout with three children: a padded back icon pinned
 * left, a single-line white title centred, and a LinearLayout pinned right for extra views. The
 * three views are package-visible fields, and setTitle and setBackEnabled are the only setters
 * here.
 */
package com.soltebex.xiawan.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.DensityUtils;

/**
 * The 48dp bar on top of every BaseActivity: back icon on the left, centred title, and a slot on
 * the right for the screen's own view or its options-menu actions.
 */
public final class TitleBar extends RelativeLayout {
	final ImageView backIcon;
	final TextView titleView;
	final LinearLayout rightContainer;

	/**
	 * Package-private, so only classes in this package can create the bar.
	 */
	TitleBar(Context context) {
		super(context);
		setBackgroundColor(getResources().getColor(R.color.text_67cdb7));
		// 12 dp in pixels, put on every side of the back icon, which makes its tap area larger
		// than the image.
		int pad = DensityUtils.dpToPx(12f, context);

		backIcon = new ImageView(context);
		backIcon.setImageResource(R.drawable.icon_back);
		backIcon.setPadding(pad, pad, pad, pad);
		// Full height, so the icon's tap area covers the bar from top to bottom.
		LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		backParams.addRule(ALIGN_PARENT_LEFT);
		addView(backIcon, backParams);

		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18f);
		titleView.setSingleLine(true);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centred against the whole bar, so its position does not depend on the widths of the side
		// views.
		titleParams.addRule(CENTER_IN_PARENT);
		addView(titleView, titleParams);

		rightContainer = new LinearLayout(context);
		// Views added to the right slot are centred vertically in the full-height container.
		rightContainer.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		addView(rightContainer, rightParams);
	}

	/** Shows or hides the back icon, e.g. false on the main tabs screen. */
	public void setBackEnabled(boolean enabled) {
		backIcon.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	void setTitle(CharSequence title) {
		titleView.setText(title);
	}
}
