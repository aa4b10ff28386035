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
		// Delete on an empty input acts on the last tag in two presses: the first checks it, the
		// second removes it.
		if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN) && 
				(TextUtils.isEmpty(editText.getText().toString()))) {
			TagGroup.TagView newEditText = editText.this$0.getLastNormalTagView();
			if (newEditText != null) {
				if (newEditText.checked) {
					editText.this$0.removeView(newEditText);
					if (editText.this$0.onTagChangeListener != null) {
						newEditText.getText().toString();
					}
				} else {
					TagGroup.TagView selectedText = editText.this$0.getCheckedTag();
					if (selectedText != null) {
						selectedText.setChecked(false);
					}
					newEditText.setChecked(true);
				}
				
				// Consumed only when a tag exists; otherwise delete passes through.
				return true;
			}
		}
		
		return false;
	}
}
