/*
 * Reports the item adapter position, not the list row: with 2 columns, the second cell of row
 * index 3 is position 7.
 */
package com.soltebex.xiawan.widget;

import android.view.View;

/**
 * A tap on one cell of FanrRefreshGridView, reported with the cell's adapter position.
 */
final class GridCellClickListener implements View.OnClickListener {
	final FanrRefreshGridView grid;
	final int position;

	GridCellClickListener(FanrRefreshGridView grid, int position) {
		this.grid = grid;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (grid.itemClickListener != null) {
			// The inner ListView is passed as the parent, and the id comes from the caller's
			// adapter.
			grid.itemClickListener.onItemClick(grid.getRefreshableView(), view, position,
					grid.itemAdapter.getItemId(position));
		}
	}
}
