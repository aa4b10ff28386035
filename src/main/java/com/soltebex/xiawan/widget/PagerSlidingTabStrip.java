/*
 * Builds one TextView tab per adapter page in a horizontal LinearLayout inside this scroll view.
 * onDraw draws a full-width underline and an indicator line under the current tab.
 * StripPageListener, added to the pager, writes currentPosition and currentPositionOffset on each
 * scroll step, scrolls the strip through scrollToChild and invalidates, so the indicator is
 * interpolated between tabs. setViewPager needs a pager that already has an adapter;
 * notifyDataSetChanged rebuilds the tabs after the adapter changes, and the text setters restyle
 * the existing tabs. Only currentPosition is kept across a save and restore.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page of a ViewPager, titled by the adapter's page titles. An indicator
 * line under the tabs follows the pager while it scrolls; a tap on a tab selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout tabsContainer;
	private final StripPageListener pageListener = new StripPageListener(this);
	/**
	 * The caller's listener from setOnPageChangeListener; StripPageListener forwards every pager
	 * event to it.
	 */
	ViewPager.OnPageChangeListener delegatePageListener;
	ViewPager pager;
	/**
	 * The page at the left of the current scroll, and below it the fraction of the way to the next
	 * page, as onPageScrolled reports them; written by StripPageListener and read by onDraw.
	 */
	int currentPosition;
	float currentPositionOffset;
	private final Paint paint = new Paint();
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int textSize;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private int tabPadding;
	/**
	 * How far from the strip's left edge a scrolled-to tab is placed.
	 */
	private int scrollOffset;
	private boolean shouldExpand;
	/**
	 * Last x passed to scrollTo, so repeated events with the same target do not scroll again.
	 */
	private int lastScrollX;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the tab row to the strip's width when the tabs are narrower,
		// which is what lets shouldExpand share that width.
		setFillViewport(true);
		// Makes sure onDraw runs for the underline and the indicator.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		float density = getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (3 * density);
		underlineHeight = (int) (1 * density);
		tabPadding = (int) (16 * density);
		scrollOffset = (int) (52 * density);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// added, not set, so listeners the caller put on the pager keep working
		pager.addOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	/** Rebuilds the tabs from the pager's adapter and applies the current text settings. */
	public void notifyDataSetChanged() {
		if (pager == null) {
			return;
		}
		// Old tabs are removed first, so calling this again does not duplicate them.
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			CharSequence title = pager.getAdapter().getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			tab.setOnClickListener(new TabClickListener(this, i));
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			// With shouldExpand, tabs get width 0 and equal weight, so they split the row evenly;
			// otherwise each tab is as wide as its title plus padding.
			LinearLayout.LayoutParams lp = shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tabsContainer.addView(tab, i, lp);
		}
		// Takes the pager's page so the indicator starts under it before any scroll event arrives.
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
		// Tab positions exist only after the next layout pass, which this global layout listener
		// waits for.
		getViewTreeObserver().addOnGlobalLayoutListener(new TabScrollLayoutListener(this));
	}

	final void updateTabStyles() {
		// The selected colour follows the pager's current item, not currentPosition, so it changes
		// on onPageSelected rather than during the scroll. With no pager, -1 matches no tab.
		int selected = pager == null ? -1 : pager.getCurrentItem();
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selected ? selectedTextColor : textColor);
		}
	}

	/** Scrolls so the tab at position, shifted by offset pixels, is in sight. */
	final void scrollToChild(int position, int offset) {
		// Returns early when there are no tabs or the position lies beyond them.
		if (tabsContainer.getChildCount() == 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Except at the very start, the target is pulled back by scrollOffset so the tab sits that
		// far from the left edge rather than flush against it. For example, a tab at 400 with
		// offset 60 and scrollOffset 156 px scrolls to 304.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	final int getTabCount() {
		return tabsContainer.getChildCount();
	}

	final View getTab(int position) {
		return tabsContainer.getChildAt(position);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		// Skips drawing when there are no tabs or currentPosition points past them, for example
		// after restoring a position the rebuilt tabs do not reach.
		if (isInEditMode() || count == 0 || currentPosition >= count) {
			return;
		}
		int height = getHeight();
		paint.setColor(underlineColor);
		// The underline spans the whole tab row, which may be wider than the visible strip.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// between two pages the line slides towards the next tab
		if (currentPositionOffset > 0f && currentPosition < count - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// Both edges are interpolated linearly: offset 0.25 between a tab at 0 to 100 and one
			// at 100 to 250 gives 25 to 137.5.
			left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Rebuilds, because the weight is set in each tab's layout params when the tab is created.
		notifyDataSetChanged();
	}

	public void setIndicatorHeight(int px) {
		indicatorHeight = px;
		invalidate();
	}

	public void setUnderlineHeight(int px) {
		underlineHeight = px;
		invalidate();
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	/**
	 * The size is in pixels and is applied to every existing tab.
	 */
	public void setTextSize(int px) {
		textSize = px;
		updateTabStyles();
	}

	public void setTextColor(int color) {
		textColor = color;
		updateTabStyles();
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
		updateTabStyles();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Only currentPosition is restored, and requestLayout lays the strip out again with it.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPosition = savedState.currentPosition;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState savedState = new SavedState(super.onSaveInstanceState());
		savedState.currentPosition = currentPosition;
		return savedState;
	}

	static class SavedState extends BaseSavedState {
		int currentPosition;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads the fields in the same order writeToParcel writes them.
		 */
		SavedState(Parcel in) {
			super(in);
			currentPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPosition);
		}

		/**
		 * Android looks up this static CREATOR to rebuild the state from a Parcel.
		 */
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
	}
}
