/*
 * On click, calls collectFormData first, then saves the current gameInfo as a draft and closes the
 * activity, in that order.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class SaveAndExitListener implements OnClickListener {
    SaveAndExitListener(GameCreateActivity activity) {
        this.activity = activity;
    }

    private final GameCreateActivity activity;

    @Override
    public void onClick(View v) {
        activity.collectFormData();
        activity.saveDraft(activity.gameInfo);
        activity.finish();
    }
}
