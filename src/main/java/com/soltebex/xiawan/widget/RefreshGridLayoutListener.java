/*
 * After each layout pass, hides the FanrRefreshGridView footer in two cases. One is when the
 * no-more mode says no footer is wanted; the other is when every item fits on screen and nothing
 * is loading.
 */
package com.soltebex.xiawan.widget;

import android.view.View;
import android.view.ViewTreeObserver;

final class RefreshGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final FanrRefreshGridView gridView;

	RefreshGridLayoutListener(FanrRefreshGridView frgv) {
		gridView = frgv;
	}

	@Override
	public final void onGlobalLayout() {
		if (gridView.getAdapter() != null) {
			// In both listed modes the footer is hidden whenever one has been added, whatever is
			// visible.
			if (gridView.noMoreHandler == FanrRefreshGridView.NoMoreHandler.NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW
					|| gridView.noMoreHandler == FanrRefreshGridView.NoMoreHandler.NO_MORE_LOAD_SHOW_TOAST) {
				if (gridView.getFooterViewsCount() > 0 && gridView.footerLayout != null) {
					gridView.footerView.setVisibility(View.GONE);
				}
			} else {
				// With 8 items and positions 0 through 7 visible, the whole grid fits, so the
				// footer is hidden.
				if (gridView.getFirstVisiblePosition() == 0
						&& gridView.getLastVisiblePosition() == (gridView.getAdapter().getCount() - 1) && !gridView.loading
						&& gridView.getFooterViewsCount() > 0 && gridView.footerLayout != null) {
					gridView.footerView.setVisibility(View.GONE);
				}
			}
		}
	}

}
