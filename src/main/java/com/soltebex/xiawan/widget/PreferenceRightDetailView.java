/*
 * A settings row that inflates a title, a content text, a right arrow and optional top and bottom
 * dividers into itself, then configures them once, at construction, from XML attributes.
 * initAttributes reads text, colours, sizes, arrow visibility and icon, divider mode and content
 * alignment by index from the PreferenceRightDetailView styleable. After that, the public setters
 * and getters touch only the two text views.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltebex.xiawan.R;

public class PreferenceRightDetailView extends RelativeLayout {
	private TextView titleView;
	private TextView contentView;
	private ImageView arrowView;
	private Context context;
	// 0不显示分割线，1显示上边，2显示下边，3都显示
	private int dividerType = 2;

	public PreferenceRightDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAttributes(attrs);
	}

	public PreferenceRightDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		// attachToRoot is true, so the inflated views become children of this layout and
		// findViewById finds them.
		LayoutInflater.from(context).inflate(R.layout.preference_detail_item, this, true);
		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		arrowView = (ImageView) findViewById(R.id.arrow);
		View divider_top = (View) findViewById(R.id.divider_top);
		View divider_bottom = (View) findViewById(R.id.divider_bottom);

		// Read attributes from xml.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.PreferenceRightDetailView, 0, 0);

		titleView.setText(typedArray.getString(0));
		contentView.setText(typedArray.getString(1));

		// Color
		if (typedArray.getColorStateList(4) != null) {
			// Colours are overridden only when the attribute is set; otherwise the inflated
			// layout's colours stay.
			titleView.setTextColor(typedArray
					.getColorStateList(4));
		}

		if (typedArray.getColorStateList(5) != null) {
			contentView.setTextColor(typedArray
					.getColorStateList(5));
		}

		// Size - the default size is in 'dp' so convert to 'px'
		titleView.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				typedArray.getDimensionPixelSize(
						2, dpToPx(context, 18)));
		// For example, the 16 dp default at density 2 gives 32 px.
		contentView.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				typedArray.getDimensionPixelSize(
						3, dpToPx(context, 16)));

		// arrow 0 不显示 1 显示
		int arrowDisplay = typedArray.getInteger(9, 1);
		// The icon defaults to setting_right_arrow; a hidden arrow is INVISIBLE, not GONE, so it
		// keeps its space.
		int arrowIcon = typedArray.getResourceId(10,
				R.drawable.setting_right_arrow);
		arrowView.setImageResource(arrowIcon);

		if (1 == arrowDisplay) {
			arrowView.setVisibility(View.VISIBLE);
		} else {
			arrowView.setVisibility(View.INVISIBLE);
		}
		// Any value other than 0, 1 or 2 shows both dividers.
		dividerType = typedArray.getInteger(7, 2);
		// 获得内容对齐方式，默认居左显示
		int contentTextGravity = typedArray.getInteger(8, 0);

		if (dividerType == 0) {
			divider_top.setVisibility(View.GONE);
			divider_bottom.setVisibility(View.GONE);
		} else if (dividerType == 1) {
			divider_top.setVisibility(View.VISIBLE);
			divider_bottom.setVisibility(View.GONE);
		} else if (dividerType == 2) {
			divider_top.setVisibility(View.GONE);
			divider_bottom.setVisibility(View.VISIBLE);
		} else {
			divider_top.setVisibility(View.VISIBLE);
			divider_bottom.setVisibility(View.VISIBLE);
		}

		// Values outside 0 to 2 leave the layout's own gravity unchanged.
		switch (contentTextGravity) {
		case 0:
			contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			break;
		case 1:
			contentView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			break;
		case 2:
			contentView.setGravity(Gravity.CENTER);
			break;
		}
	}

	/**
	 * Rounds to the nearest pixel: 18 dp at density 2.75 is 49.5, and adding 0.5 then truncating
	 * gives 50.
	 */
	private static int dpToPx(Context context, float dps) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dps * scale + 0.5f);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * 设置内容文字方法
	 */
	public final void setContentText(String text) {
		contentView.setText(text);
	}

	/**
	 * 设置标题文字的方法
	 */
	public final void setTitleText(String text) {
		titleView.setText(text);
	}

	/**
	 * 获取内容文字的方法
	 */
	public final CharSequence getContentText() {
		return contentView.getText();
	}

	/**
	 * 获取标题文字的方法
	 */
	public final CharSequence getTitleText() {
		return titleView.getText();
	}

}
