/*
 * After the first layout pass, sizes a reply-name TextView to the width that its sibling view
 * leaves free in the parent. The result is also stored on the adapter.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

final class ReplyWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {

	@Override
	public final void onGlobalLayout() {
		// The name list may use whatever width the parent leaves free
		int width = view.getWidth();
		ViewGroup parent = (ViewGroup) view.getParent();
		// For example, a 720-pixel parent holding a 200-pixel view gives a maximum width of 520,
		// kept in commentMaxWidth.
		owner.commentMaxWidth = parent.getWidth() - width;
		textView.setMaxWidth(owner.commentMaxWidth);
		// The listener removes itself so the width is computed only once, not on every layout
		// pass.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	final JoinedGamesFragment.JoinedGameAdapter owner;
	final View view;
	final TextView textView;

	ReplyWidthListener(JoinedGamesFragment.JoinedGameAdapter owner, View view, TextView textView) {
		this.owner = owner;
		this.view = view;
		this.textView = textView;
	}
}
