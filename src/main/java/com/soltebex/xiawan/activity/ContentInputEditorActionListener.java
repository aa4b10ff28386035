/*
 * Consumes the keyboard's Done action and Enter key presses on the content editor by returning
 * true, so the framework's default handling for them is skipped.
 */
package com.soltebex.xiawan.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ContentInputEditorActionListener implements TextView.OnEditorActionListener {
	final ContentInputActivity activity;
	
	ContentInputEditorActionListener(ContentInputActivity parent) {
		activity = parent;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event may be null, so it is checked before its key code is read; every other action
        // returns false.
        if(actionId == EditorInfo.IME_ACTION_DONE                
                ||(actionId == EditorInfo.IME_ACTION_UNSPECIFIED && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
        	return true;
        }
        return false;
	}
}
