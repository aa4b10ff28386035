/*
 * Forwards a click to the grid's loadMoreListener, if one is set, to ask for more items.
 */
package com.soltebex.xiawan.widget;

import android.view.View;

final class RefreshGridClickListener implements View.OnClickListener {
	final FanrRefreshGridView gridView;

	RefreshGridClickListener(FanrRefreshGridView frgv) {
		gridView = frgv;
	}

	@Override
	public final void onClick(View view) {
		if (gridView.loadMoreListener != null) {
			gridView.loadMoreListener.onLoadMore();
		}
	}

}
