/*
 * Empties the text of the activity's dialog input, the field EmailSubmitClickListener later reads
 * as the recipient email address.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
    final GameJoinDetailActivity activity;

    ClearTextClickListener(GameJoinDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.dialogInput.setText("");
    }
}
