/*
 * Cancel button handler for ConfirmDialog: it runs the caller's cancelListener if one is set, then
 * always dismisses the dialog.
 */
package com.soltebex.xiawan.widget.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    CancelClickListener(ConfirmDialog confirmDialog) {
        dialog = confirmDialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onClick(v);
        }
        dialog.dismiss();
    }
}
