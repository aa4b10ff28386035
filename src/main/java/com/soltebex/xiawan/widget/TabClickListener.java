/*
 * Clicking a tab moves the strip's view pager to that tab's position, which was fixed when the
 * listener was created.
 */
package com.soltebex.xiawan.widget;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip strip;
	final int position;
	
	TabClickListener(PagerSlidingTabStrip strip, int position) {
		this.strip = strip;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		strip.pager.setCurrentItem(position);
	}
}
