package com.soltebex.xiawan.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.soltebex.xiawan.cache.AppCache;

/**
 * Each close clears the "web_recommend" flag (so the view stays hidden) before hiding the view.
 */
final class RecommendCloseListener implements OnClickListener {
    private final GameCreateActivity activity;
    private final View recommendView;

    RecommendCloseListener(GameCreateActivity activity, View recommendView) {
        this.activity = activity;
        this.recommendView = recommendView;
    }

    @Override
    public void onClick(View view) {

        // GameCreateActivity shows the recommendation while this flag is unset.
        AppCache.getInstance(activity.app).clearBoolean("web_recommend");

        recommendView.setVisibility(View.GONE);
    }
}
