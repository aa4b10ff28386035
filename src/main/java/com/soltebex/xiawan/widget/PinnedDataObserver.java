/*
 * Rebuilds the list's pinned section shadow whenever the observed data set reports a change or an
 * invalidation.
 */
package com.soltebex.xiawan.widget;

import android.database.DataSetObserver;

final class PinnedDataObserver extends DataSetObserver {
	final PinnedSectionListView list;
	
	PinnedDataObserver(PinnedSectionListView list) {
		this.list = list;
	}
	
	@Override
	public final void onChanged() {
		list.recreatePinnedShadow();
	}

	@Override
	public final void onInvalidated() {
		list.recreatePinnedShadow();
	}
}
