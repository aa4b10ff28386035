/*
 * Clicking a child of the single-select layout selects that child through the layout's static
 * selectChild helper.
 */
package com.soltebex.xiawan.widget;

import android.view.View;

final class SelectItemClickListener implements View.OnClickListener {
	final SelectLayoutListener listener;
	
	SelectItemClickListener(SelectLayoutListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onClick(View view) {
		SingleSelectLayout.selectChild(listener.layout, view);
	}
}
