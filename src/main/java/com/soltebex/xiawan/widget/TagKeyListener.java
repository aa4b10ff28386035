/*
 * Handles backspace on an empty tag input in two presses. The first press checks the last normal
 * tag and unchecks any other checked tag. A second press, with that last tag now checked, removes
 * it and reports the deletion to the change listener, if one is set.
 */
package com.soltebex.xiawan.widget;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

final class TagKeyListener implements View.OnKeyListener {
	final TagGroup.TagView editText;
	final TagGroup group;
	
	TagKeyListener(TagGroup.TagView editText, TagGroup group) {
		this.editText = editText;
		this.group = group;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event){
		if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN) && 
				(TextUtils.isEmpty(editText.getText().toString()))) {
			TagGroup.TagView newEditText = group.getLastNormalTagView();
			if (newEditText != null) {
				if (newEditText.checked) {
					group.removeView(newEditText);
					if (group.onTagChangeListener != null) {
						group.onTagChangeListener.onDelete(group, newEditText.getText().toString());
					}
				} else {
					TagGroup.TagView selectedText = group.getCheckedTag();
					if (selectedText != null) {
						selectedText.setChecked(false);
					}
					newEditText.setChecked(true);
				}
				
				// The event is consumed only when a last normal tag exists; with none, false is
				// returned.
				return true;
			}
		}
		
		return false;
	}
}
