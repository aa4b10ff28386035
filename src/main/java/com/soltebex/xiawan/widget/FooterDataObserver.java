/*
 * Any content change, such as notifyDataSetChanged after a page arrives, clears isLoading, so the
 * footer leaves the loading state even if finishLoading is never called. An invalidation only
 * redraws the footer.
 */
package com.soltebex.xiawan.widget;

import android.database.DataSetObserver;

/**
 * Ends a running page load of AnanFooterRefreshListView when its rows change, and updates the
 * footer.
 */
final class FooterDataObserver extends DataSetObserver {
	final AnanFooterRefreshListView view;

	FooterDataObserver(AnanFooterRefreshListView view) {
		this.view = view;
	}

	@Override
	public final void onChanged() {
		view.isLoading = false;
		view.updateFooter();
	}

	@Override
	public final void onInvalidated() {
		view.updateFooter();
	}
}
