package com.soltebex.xiawan.activity;

import android.view.MenuItem;
import android.view.View;

/** An options-menu item shown on the title bar: a tap selects the item. */
final class MenuActionClickListener implements View.OnClickListener {
	final BaseActivity activity;
	final MenuItem item;

	MenuActionClickListener(BaseActivity activity, MenuItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		activity.onOptionsItemSelected(item);
	}
}
