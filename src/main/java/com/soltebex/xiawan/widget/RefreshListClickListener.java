/*
 * Forwards a click to the list's loadMoreListener, if one is set, to ask for more items.
 */
package com.soltebex.xiawan.widget;

import android.view.View;

final class RefreshListClickListener implements View.OnClickListener {
	final FanrRefreshListView listView;

	RefreshListClickListener(FanrRefreshListView frlv) {
		listView = frlv;
	}

	@Override
	public final void onClick(View view) {
		if (listView.loadMoreListener != null) {
			listView.loadMoreListener.onLoadMore();
		}
	}

}
