package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.widget.ShareMenuWindow;

final class ArticleShareClickListener implements View.OnClickListener {
    final ArticleDetailActivity activity;

    ArticleShareClickListener(ArticleDetailActivity articledetailactivity) {
        activity = articledetailactivity;
    }

    @Override
    public final void onClick(View v) {
        // The screen is measured first, before the window is shown against the clicked view.
        ShareMenuWindow sharemenuwindow = new ShareMenuWindow(activity, activity.article);
        sharemenuwindow.measureScreen();
        sharemenuwindow.showShareWindow(v, 200);
    }
}
