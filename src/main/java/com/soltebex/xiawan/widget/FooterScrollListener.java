/*
 * Every scroll position that shows the last row becomes a call to onLastItemVisible, which decides
 * for itself whether to load.
 */
package com.soltebex.xiawan.widget;

import android.widget.AbsListView;

/**
 * Asks AnanFooterRefreshListView for the next page when its last row shows, and in toast mode
 * says there is no more.
 */
final class FooterScrollListener implements AbsListView.OnScrollListener {
	final AnanFooterRefreshListView view;

	FooterScrollListener(AnanFooterRefreshListView view) {
		this.view = view;
	}

	@Override
	public final void onScrollStateChanged(AbsListView list, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE
				&& view.noMoreHandler == AnanFooterRefreshListView.NoMoreHandler.NO_MORE_LOAD_SHOW_TOAST
				&& list.getLastVisiblePosition() == list.getCount() - 1) {
			PoastToast.createToast(list.getContext(), com.soltebex.xiawan.R.string.load_more_no_more).show();
		}
	}

	@Override
	public final void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer. With 20 rows plus the footer, first 15 and 6 visible
		// give 21 >= 21.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			view.onLastItemVisible();
		}
	}
}
