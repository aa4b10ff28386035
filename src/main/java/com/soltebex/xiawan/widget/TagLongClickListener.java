/*
 * Consumes long clicks unless mode is 2, in which case it returns false so the long click is not
 * consumed.
 */
package com.soltebex.xiawan.widget;

import android.view.View;

final class TagLongClickListener implements View.OnLongClickListener {
	final TagGroup.TagView editText;
	final TagGroup group;
	final int mode;
	
	TagLongClickListener(TagGroup.TagView editText, TagGroup group, int mode) {
		this.editText = editText;
		this.group = group;
		this.mode = mode;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		return mode != 2;
	}
}
