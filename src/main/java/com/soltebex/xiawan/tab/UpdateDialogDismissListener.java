/*
 * Dismiss listener for the forced-update dialog. Any dismissal finishes the main activity held by
 * the button listener.
 */
package com.soltebex.xiawan.tab;

import android.content.DialogInterface;

final class UpdateDialogDismissListener implements DialogInterface.OnDismissListener {

    final UpdateDialogButtonListener dialogListener;
    UpdateDialogDismissListener(UpdateDialogButtonListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        dialogListener.activity.finish();
    }
}
