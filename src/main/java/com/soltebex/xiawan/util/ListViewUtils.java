/*
 * Hooks an empty view up to a ListView, first inserting it into the layout when it has no parent.
 */
package com.soltebex.xiawan.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public final class ListViewUtils {

	/**
	 * Shows emptyView in place of the list while its adapter has no rows. A view not yet in the
	 * layout is put next to the list, in the list's parent.
	 */
	public static void setEmptyView(ListView listView, View emptyView) {
		if (emptyView.getParent() == null && listView.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) listView.getParent();
			// Placed right after the list with the list's own layout params, so it fills the same
			// space.
			parent.addView(emptyView, parent.indexOfChild(listView) + 1, listView.getLayoutParams());
		}
		listView.setEmptyView(emptyView);
	}
}
