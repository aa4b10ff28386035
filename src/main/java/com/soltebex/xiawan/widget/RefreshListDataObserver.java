/*
 * Connects FanrRefreshListView to its adapter's DataSetObserver callbacks: any change clears the
 * list's loading flag before the footer is updated, while invalidation only updates the footer.
 */
package com.soltebex.xiawan.widget;

import android.database.DataSetObserver;

/**
 * Ends a running page load and updates the footer and empty view of FanrRefreshListView when
 * its adapter's rows change.
 */
final class RefreshListDataObserver extends DataSetObserver {
	final FanrRefreshListView listView;

	RefreshListDataObserver(FanrRefreshListView frlv) {
		listView = frlv;
	}

	@Override
	public final void onChanged() {
		// new rows have arrived, so a running page load is over
		listView.loading = false;
		listView.updateFooter();
	}

	@Override
	public final void onInvalidated() {
		listView.updateFooter();
	}
}
