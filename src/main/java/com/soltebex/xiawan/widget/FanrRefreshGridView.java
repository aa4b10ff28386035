/*
 * Wraps the caller's adapter in a GridRowAdapter so that each list row holds numColumns cells. The
 * item click listener is kept here, because GridRowAdapter rows are disabled and each cell reports
 * its own clicks through GridCellClickListener.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * FanrRefreshListView laid out as a grid: the adapter's items are shown numColumns to a row
 * (android:numColumns, default 2), headers and the load-more footer span the full width, and item
 * clicks report the adapter position of the tapped cell.
 */
public class FanrRefreshGridView extends FanrRefreshListView {
	private final int numColumns;
	AdapterView.OnItemClickListener itemClickListener;
	ListAdapter itemAdapter;

	public FanrRefreshGridView(Context context) {
		this(context, null);
	}

	public FanrRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The column count comes from the numColumns attribute in the android namespace; a missing
		// value, or one of 0 or less, gives 2.
		int columns = attrs == null ? 2
				: attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 2);
		numColumns = columns > 0 ? columns : 2;
		// No divider is drawn between grid rows.
		listView.setDivider(null);
	}

	@Override
	View.OnClickListener createFooterClickListener() {
		return new RefreshGridClickListener(this);
	}

	@Override
	ViewTreeObserver.OnGlobalLayoutListener createLayoutListener() {
		return new RefreshGridLayoutListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Kept so that cell clicks look up item ids in the caller's adapter, not in the row
		// wrapper.
		itemAdapter = adapter;
		super.setAdapter(adapter == null ? null : new GridRowAdapter(this, adapter, numColumns));
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}
}
