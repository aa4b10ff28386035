/*
 * Shows the filter panel again whenever the list is scrolled back to its first row, unless an
 * animation is running or the panel is already marked ready.
 */
package com.soltebex.xiawan.fragment;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {

	final GameSortFragment owner;

	ListScrollListener(GameSortFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (owner.listView.getFirstVisiblePosition() == 0) {
			if (!owner.animating && !owner.panelReady) {
				GameSortFragment.showFilterPanel(owner);
			}
		}
	}
}
