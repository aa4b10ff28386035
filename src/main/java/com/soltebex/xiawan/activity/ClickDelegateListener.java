/*
 * Routes a click on any view to GameCreateActivity.triggerClickEvent, passing the target fixed at
 * construction rather than the view that was clicked.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class ClickDelegateListener implements OnClickListener {

    private final GameCreateActivity activity;
    private final View target;


    ClickDelegateListener(GameCreateActivity activity, View target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        activity.triggerClickEvent(target);
    }
}
