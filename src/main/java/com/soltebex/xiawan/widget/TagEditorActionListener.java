/*
 * Handles Enter in a tag input. When the input is available, it ends input, reports the text to
 * the change listener if one is set, and appends a new input tag.
 */
package com.soltebex.xiawan.widget;

import android.view.KeyEvent;
import android.widget.TextView;

final class TagEditorActionListener implements TextView.OnEditorActionListener {
	final TagGroup.TagView editText;
	final TagGroup group;
	
	TagEditorActionListener(TagGroup.TagView editText, TagGroup group) {
		this.editText = editText;
		this.group = group;
	}
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId,  KeyEvent event) {
		// Requires action id 0 (IME_NULL), key code 66 (KEYCODE_ENTER) and action 0 (ACTION_DOWN),
		// so only the key-down half is acted on.
		if ((actionId == 0) && (event != null) && (event.getKeyCode() == 66) && (event.getAction() == 0)) {
			if (editText.isInputAvailable()) {
				editText.endInput();
				
				if (group.onTagChangeListener != null) {
					group.onTagChangeListener.onAppend(group, editText.getText().toString());
				}
				
			  	group.appendInputTag();
			}
			// Every matching Enter press is consumed, even when the input is not available.
			return true;
		}
		return false;
	}
}
