/*
 * Clicking the view makes the tag group submit its tag.
 */
package com.soltebex.xiawan.widget;

import android.view.View;

final class TagGroupClickListener implements View.OnClickListener {
	final TagGroup group;
	
	TagGroupClickListener(TagGroup group) {
		this.group = group;
	}
	
	@Override
	public final void onClick(View v) {
		this.group.submitTag();
	}
}
