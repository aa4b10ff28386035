/*
 * Shows a share menu for the activity's current article, anchored to the tapped view.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.widget.ShareMenuWindow;

final class ArticleShareClickListener implements View.OnClickListener {
    final ArticleDetailActivity activity;

    ArticleShareClickListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ShareMenuWindow menu = new ShareMenuWindow(activity, activity.article);
        // measureScreen runs before showShareWindow, which receives the anchor view and the value
        // 200.
        menu.measureScreen();
        menu.showShareWindow(v, 200);
    }
}
