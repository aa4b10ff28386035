/*
 * Clicking the list footer calls the load-more callback if one is set; otherwise the click does
 * nothing.
 */
package com.soltebex.xiawan.widget;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
	final AnanFooterRefreshListView view;
	
	FooterClickListener(AnanFooterRefreshListView view) {
		this.view = view;
	}
	
	@Override
	public final void onClick(View v) {
		if (this.view.onLoadMoreListener != null) {
			this.view.onLoadMoreListener.onLoadMore();
		}
	}
}
