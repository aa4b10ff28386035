/*
 * Keeps a trailing line break out of SendSMSActivity's message text and refreshes the word count
 * after every edit.
 */
package com.soltebex.xiawan.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class NewlineStripTextWatcher implements TextWatcher {
    final SendSMSActivity activity;

    NewlineStripTextWatcher(SendSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        // Replace a trailing line break with a space
        if (s.length() > 0 && text.substring(text.length() - 1).equals("\n")) {
            // Changing s inside afterTextChanged triggers the watcher again; that second pass sees
            // a trailing space and leaves the text alone.
            s.delete(s.length() - 1, s.length());
            s.append(" ");
        }
        activity.refreshWordCount();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
