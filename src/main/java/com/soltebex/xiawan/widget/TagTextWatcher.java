/*
 * Just before any text change in the input, unchecks the group's currently checked tag, if there
 * is one. The on-change and after-change callbacks do nothing.
 */
package com.soltebex.xiawan.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class TagTextWatcher implements TextWatcher {
	final TagGroup.TagView editText;
	final TagGroup group;
	
	TagTextWatcher(TagGroup.TagView editText, TagGroup group) {
		this.editText = editText;
		this.group = group;
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		TagGroup.TagView selectedText = group.getCheckedTag();
		if (selectedText != null) {
			selectedText.setChecked(false);
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
