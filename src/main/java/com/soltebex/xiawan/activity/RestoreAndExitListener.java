/*
 * On click, calls collectFormData, then makes draftInfo the current gameInfo, saves it as the
 * draft and closes the activity.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class RestoreAndExitListener implements OnClickListener {
    private final GameCreateActivity activity;

    RestoreAndExitListener(GameCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.collectFormData();
        activity.gameInfo = activity.draftInfo;
        activity.saveDraft(activity.draftInfo);
        activity.finish();
    }
}
