package com.soltebex.xiawan.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the message on one line and refreshes the word count after every change.
 */
final class NewlineStripTextWatcher implements TextWatcher {
    final SendSMSActivity activity;

    NewlineStripTextWatcher(SendSMSActivity sendsmsactivity) {
        activity = sendsmsactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String s = editable.toString();
        // Replace a trailing line break with a space
        if (editable.length() > 0 && s.substring(s.length() - 1).equals("\n")) {
            // Editing inside afterTextChanged calls this watcher again. The second pass ends with
            // a space, so it stops there.
            editable.delete(editable.length() - 1, editable.length());
            editable.append(" ");
        }
        activity.refreshWordCount();
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
