/*
 * Retries the member load from the loading view: with network available it sets loading state 1
 * and loads members again, otherwise it shows the unwork_checked toast.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.AnanLoadingView;
import com.soltebex.xiawan.widget.PoastToast;

final class RetryLoadListener implements AnanLoadingView.RetryListener {
    final GameJoinDetailActivity activity;

    RetryLoadListener(GameJoinDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetry() {
        if (AppUtil.isNetworkAvailable(this.activity)) {
            // The state is set before the request starts so the view reflects loading while it
            // runs.
            this.activity.setLoadingState(1);
            this.activity.loadMembers();
            return;
        }
        PoastToast.createToast(this.activity.getApplicationContext(), R.string.unwork_checked).show();
    }
}
