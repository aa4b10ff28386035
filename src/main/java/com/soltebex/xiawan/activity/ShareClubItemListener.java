/*
 * Opens ShareMenuWindow for the club behind the clicked row, passing its logo, name and id. The
 * activity is reached through the parent listener's adapter, and the club list view is the anchor
 * for the window.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.widget.ShareMenuWindow;

/**
 * The club dialog's share item: opens the share menu for the club.
 */
final class ShareClubItemListener implements View.OnClickListener {
    final MyClubMoreClickListener parent;

    ShareClubItemListener(MyClubMoreClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        MyClubActivity activity = parent.adapter.activity;
        ShareMenuWindow shareWindow = new ShareMenuWindow(activity, parent.club.getLogo(), parent.club.getName(),
                parent.club.getClub_id());
        shareWindow.measureScreen();
        shareWindow.showShareWindow(activity.clubListView, 100);
    }
}
