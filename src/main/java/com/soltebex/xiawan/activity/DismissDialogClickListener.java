/*
 * Closes the activity's export dialog on click without reading the input, unlike
 * EmailSubmitClickListener, which validates before dismissing.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final GameJoinDetailActivity activity;

    DismissDialogClickListener(GameJoinDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.exportDialog.dismiss();
    }
}
