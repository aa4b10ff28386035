/*
 * Lets the fee description field scroll itself inside scrolling parents. On touch down, if the
 * description has more than five lines, every ancestor is told not to intercept touch events. On
 * up or cancel, interception is allowed again.
 */
package com.soltebex.xiawan.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.soltebex.xiawan.fragment.GameCreateStep3Fragment.FeeViewHolder;

final class ScrollConflictTouchListener implements View.OnTouchListener {
	
	final FeeViewHolder holder;
	final GameCreateStep3Fragment fragment;
	
	ScrollConflictTouchListener(final FeeViewHolder holder, final GameCreateStep3Fragment fragment) {
		this.holder = holder;
		this.fragment = fragment;
	}
	
	// 不让父控件拦截touch事件
	private static void setParentsInterceptTouch(final View view, final boolean param) {
		// Starts at the direct parent and walks up to the root, setting the same flag on each
		// ancestor.
		ViewParent parent = view.getParent();
		parent.requestDisallowInterceptTouchEvent(param);
		while (parent.getParent() != null) {
			parent = parent.getParent();
			parent.requestDisallowInterceptTouchEvent(param);
		}
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (holder.descEdit.getLineCount() > 5) {
				setParentsInterceptTouch(view, true);
			}
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP) {
			setParentsInterceptTouch(view, false);
		}
		// Returning false leaves the event to the touched view itself, so the text can still
		// scroll and take focus.
		return false;
	}
}
