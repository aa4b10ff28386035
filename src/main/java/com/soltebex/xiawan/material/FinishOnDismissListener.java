package com.soltebex.xiawan.material;

import android.content.DialogInterface;

/**
 * Closing the upgrade notice in any way finishes the activity.
 */
final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final UpdateDialogListener owner;

    FinishOnDismissListener(UpdateDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.activity.finish();
    }
}
