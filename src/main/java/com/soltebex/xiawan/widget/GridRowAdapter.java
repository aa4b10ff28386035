/*
 * getView fills a reused horizontal row with one cell per column. It asks the item adapter for
 * each cell and gives that cell a GridCellClickListener for its position. Slots past the last item
 * hold a Space or a hidden old cell.
 */
package com.soltebex.xiawan.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Space;

/**
 * Turns an item adapter into rows of FanrRefreshGridView: row r holds items r*columns up to
 * r*columns+columns-1, each cell an equal share of the width. Observers are registered on the item
 * adapter itself, so its notifyDataSetChanged reaches the list.
 */
final class GridRowAdapter extends BaseAdapter {
	private final FanrRefreshGridView grid;
	private final ListAdapter items;
	private final int columns;

	GridRowAdapter(FanrRefreshGridView grid, ListAdapter items, int columns) {
		this.grid = grid;
		this.items = items;
		this.columns = columns;
	}

	@Override
	public final int getCount() {
		// Rounded up: 5 items in 2 columns give 3 rows, and the last row holds one item.
		return (items.getCount() + columns - 1) / columns;
	}

	@Override
	public final Object getItem(int row) {
		// The first item of the row stands for the whole row.
		return items.getItem(row * columns);
	}

	@Override
	public final long getItemId(int row) {
		return row;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public final boolean isEnabled(int row) {
		// cells take their own clicks
		return false;
	}

	@Override
	public final View getView(int row, View convertView, ViewGroup parent) {
		LinearLayout rowLayout = (LinearLayout) convertView;
		if (rowLayout == null) {
			rowLayout = new LinearLayout(parent.getContext());
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		for (int c = 0; c < columns; c++) {
			int position = row * columns + c;
			View old = rowLayout.getChildAt(c);
			View cell;
			if (position < items.getCount()) {
				// A Space filler is never handed to the item adapter as a view to reuse.
				cell = items.getView(position, old instanceof Space ? null : old, rowLayout);
				// A reused cell may have been hidden while its slot was past the end.
				cell.setVisibility(View.VISIBLE);
				cell.setOnClickListener(new GridCellClickListener(grid, position));
			} else if (old != null) {
				// Hidden rather than removed, so the slot keeps its share of the width and the
				// view can be reused when the row fills again.
				old.setVisibility(View.INVISIBLE);
				old.setOnClickListener(null);
				continue;
			} else {
				cell = new Space(parent.getContext());
			}
			if (cell != old) {
				if (old != null) {
					rowLayout.removeViewAt(c);
				}
				// Width 0 with weight 1 gives each column an equal share of the row.
				rowLayout.addView(cell, c, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			}
		}
		return rowLayout;
	}

	@Override
	public final void registerDataSetObserver(DataSetObserver observer) {
		// BaseAdapter's own notify methods reach no one, since nothing registers with this wrapper
		// itself.
		items.registerDataSetObserver(observer);
	}

	@Override
	public final void unregisterDataSetObserver(DataSetObserver observer) {
		items.unregisterDataSetObserver(observer);
	}
}
