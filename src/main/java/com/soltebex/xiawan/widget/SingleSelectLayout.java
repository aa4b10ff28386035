/*
 * A LinearLayout whose children form a single-choice group. selectChild clears the selected flag
 * on every child, marks the given view selected, records its index, and calls the
 * SelectionListener only when that view differs from the previous choice. Each constructor
 * registers a SelectLayoutListener, given this layout, for global layout events.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class SingleSelectLayout extends LinearLayout {

	public interface SelectionListener {
		void onItemSelected(int index);
	}

	SelectionListener listener;
	int selectedIndex;
	View selectedView;
	/**
	 * After selectChild, both fields hold the same view; lastSelectedView is the one compared to
	 * suppress repeat callbacks.
	 */
	View lastSelectedView ;

	// 选中指定子视图，选中项变化时通知监听器
	static void selectChild(SingleSelectLayout layout, View view) {
		// The index stays 0 if the view is not a child, yet the view is still marked selected and
		// stored.
		layout.selectedIndex = 0;
		int childCount = layout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = layout.getChildAt(i);
			child.setSelected(false);
			if (view == child) {
				layout.selectedIndex = i;
			}
		}
		view.setSelected(true);
		layout.selectedView = view;
		// Reselecting the same view fires no callback, while the first selection fires whenever a
		// listener is set.
		if (layout.lastSelectedView != view && layout.listener != null) {
			layout.listener.onItemSelected(layout.selectedIndex);
		}
		layout.lastSelectedView = view;
	}

	public SingleSelectLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setupLayoutListener();
	}

	public SingleSelectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setupLayoutListener();
	}

	public SingleSelectLayout(Context context) {
		super(context);
		this.setupLayoutListener();
	}

	private void setupLayoutListener() {
		ViewTreeObserver vto = this.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new SelectLayoutListener(this));
	}

	public final void setOnSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}

	public final int getSelectedIndex() {
		return this.selectedIndex;
	}

	/**
	 * Index of the last child, or -1 when there are no children.
	 */
	public final int getLastIndex() {
		return this.getChildCount() - 1;
	}
}
