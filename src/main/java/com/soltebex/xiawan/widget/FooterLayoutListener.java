/*
 * After each layout pass, hides the footer view when the no-more mode is set to hide the footer or
 * to show a toast. It also hides the footer when every adapter item is visible and no load is
 * running. Nothing happens while the list has no adapter.
 */
package com.soltebex.xiawan.widget;

import android.view.View;
import android.view.ViewTreeObserver;

final class FooterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final AnanFooterRefreshListView view;
	
	FooterLayoutListener(AnanFooterRefreshListView view) {
		this.view = view;
	}
	
	@Override
	public final void onGlobalLayout() {
		if (this.view.getAdapter() != null) {
			if ((AnanFooterRefreshListView.NoMoreHandler.NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW == this.view.noMoreHandler) ||
					(AnanFooterRefreshListView.NoMoreHandler.NO_MORE_LOAD_SHOW_TOAST == this.view.noMoreHandler)) {
				// Both a registered footer and a non-null footerLayout are needed before
				// footerView is hidden.
				if ((this.view.getFooterViewsCount() > 0) && (this.view.footerLayout != null)) {
					this.view.footerView.setVisibility(View.GONE);
				}
				// In these two modes the fits-on-screen test below is skipped.
				return;
			}
			
			// all items fit on screen: hide the footer
			if ((this.view.getFirstVisiblePosition() == 0) &&
					(this.view.getLastVisiblePosition() == this.view.getAdapter().getCount() - 1) &&
					(!this.view.isLoading) && (this.view.getFooterViewsCount() > 0) && (this.view.footerLayout != null)){
				this.view.footerView.setVisibility(View.GONE);
			}
		}
	}
}
