/*
 * Retry button of the authorization dialog. It dismisses the dialog, finishes the current
 * ModifyPwdActivity and starts a fresh one, so the password change begins again.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

final class RetryAuthClickListener implements View.OnClickListener {
    final ChangePwdCallback parent;
    final ConfirmDialog dialog;

    RetryAuthClickListener(ChangePwdCallback parent, ConfirmDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // finish only schedules the close, so the activity is still usable as the Intent context
        // and for startActivity just below.
        parent.activity.finish();
        Intent intent = new Intent(parent.activity, ModifyPwdActivity.class);
        parent.activity.startActivity(intent);
    }
}
