/*
 * Cancel button of the authorization dialog shown by ChangePwdCallback. It closes the dialog and
 * finishes the password screen without reopening it.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

final class CancelAuthClickListener implements View.OnClickListener {
    final ChangePwdCallback parent;
    final ConfirmDialog dialog;

    CancelAuthClickListener(ChangePwdCallback parent, ConfirmDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        parent.activity.finish();
    }
}
