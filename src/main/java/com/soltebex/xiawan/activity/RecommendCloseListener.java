package com.soltebex.xiawan.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.soltebex.xiawan.data.ClickRecorder;

/**
 * Each close records a "web_recommend" click before hiding the view.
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

        ClickRecorder.getInstance(activity.application).recordClick(
                "web_recommend");

        recommendView.setVisibility(View.GONE);
    }
}
