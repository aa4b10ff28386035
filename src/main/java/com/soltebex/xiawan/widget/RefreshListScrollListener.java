/*
 * Both callbacks first pass the event unchanged to the caller's scrollListener, then add the
 * list's own behaviour. onScroll calls onLastItemVisible whenever the last row is on screen, and
 * onScrollStateChanged shows a no-more toast when scrolling comes to rest at the bottom.
 */
package com.soltebex.xiawan.widget;

import android.widget.AbsListView;

/**
 * Inner scroll listener of FanrRefreshListView: passes events on to the caller's listener, asks
 * for the next page when the last row shows, and in toast mode says there is no more.
 */
final class RefreshListScrollListener implements AbsListView.OnScrollListener {
	final FanrRefreshListView listView;

	RefreshListScrollListener(FanrRefreshListView frlv) {
		listView = frlv;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.scrollListener != null) {
			listView.scrollListener.onScrollStateChanged(view, scrollState);
		}
		// The toast needs all three: scrolling has stopped, the list is in toast mode and the last
		// row is visible, so it shows once per stop rather than on every frame.
		if (scrollState == SCROLL_STATE_IDLE
				&& listView.noMoreHandler == FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_SHOW_TOAST
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			PoastToast.createToast(view.getContext(), com.soltebex.xiawan.R.string.load_more_no_more).show();
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listView.scrollListener != null) {
			listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Fires on every scroll frame while the end shows: rows 15 to 19 of 20 give 15+5 = 20. An
		// empty list never asks.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			listView.onLastItemVisible();
		}
	}
}
