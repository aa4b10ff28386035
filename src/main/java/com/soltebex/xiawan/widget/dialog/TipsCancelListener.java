/*
 * Button handler that only dismisses its TipsDialog, with no callback to the caller.
 */
package com.soltebex.xiawan.widget.dialog;

import android.view.View;

final class TipsCancelListener implements View.OnClickListener {
    final TipsDialog dialog;

    TipsCancelListener(TipsDialog tipsDialog) {
        dialog = tipsDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
