/*
 * Forwards both scroll callbacks to the list's delegate listener, then decides on each scroll
 * which header to pin. If the first visible item is itself a pinned type and is not flush with the
 * top padding, that item gets the shadow. Otherwise the section that holds the first visible item
 * gets it. When neither case applies, the shadow is destroyed.
 */
package com.soltebex.xiawan.widget;

import android.widget.AbsListView;
import android.widget.ListAdapter;

final class PinnedScrollListener implements AbsListView.OnScrollListener {
	final PinnedSectionListView list;
	
	PinnedScrollListener(PinnedSectionListView list) {
		this.list = list;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (list.delegateOnScrollListener != null) {
			list.delegateOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstHeaderIndex, int visibleCount, int allCount) {
		if (list.delegateOnScrollListener != null)
			list.delegateOnScrollListener.onScroll(view, firstHeaderIndex, visibleCount, allCount);
		ListAdapter adapter = list.getAdapter();
		// With no adapter or no visible rows, the shadow is left unchanged.
		if ((adapter == null) || (visibleCount == 0)) {
			return;
		}
		
		if (PinnedSectionListView.isItemViewTypePinned(adapter, adapter.getItemViewType(firstHeaderIndex))) {
			// A pinned header that sits exactly at the top padding needs no shadow, so it falls
			// through to destroyPinnedShadow.
			if (list.getChildAt(0).getTop() != list.getPaddingTop()) {
				list.ensureShadowForPosition(firstHeaderIndex, firstHeaderIndex, visibleCount);
				return;
			}
		} else {
			int sectionPosition = list.findCurrentSectionPosition(firstHeaderIndex);
			// Only a non-negative section position is pinned; any other result removes the shadow.
			if (sectionPosition >= 0) {
				list.ensureShadowForPosition(sectionPosition, firstHeaderIndex, visibleCount);
				return;
			}
		}
		list.destroyPinnedShadow();
	}
}
