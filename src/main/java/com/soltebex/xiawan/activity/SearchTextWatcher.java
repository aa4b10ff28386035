/*
 * After each edit to the dialog input, enables the OK view and shows the clear view only while
 * text is present; the other two callbacks do nothing.
 */
package com.soltebex.xiawan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final GameJoinDetailActivity activity;

    SearchTextWatcher(GameJoinDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Both use the same empty test: empty text disables OK and hides the clear view, while one
        // typed character enables and shows them.
        this.activity.dialogOkView.setEnabled(!this.activity.dialogInput.getText().toString().isEmpty());
        this.activity.inputClearView
                .setVisibility(this.activity.dialogInput.getText().toString().length() == 0 ? View.GONE : View.VISIBLE);
    }
}
