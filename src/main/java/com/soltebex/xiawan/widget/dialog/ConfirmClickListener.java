/*
 * Confirm button handler for ConfirmDialog: it runs confirmListener first, when set, and dismisses
 * the dialog afterward in every case.
 */
package com.soltebex.xiawan.widget.dialog;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    ConfirmClickListener(ConfirmDialog confirmDialog) {
        dialog = confirmDialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onClick(v);
        }
        dialog.dismiss();
    }
}
