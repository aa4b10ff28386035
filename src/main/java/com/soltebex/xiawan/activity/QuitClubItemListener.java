/*
 * Handles the quit item of the dialog opened from a club row. It reaches the activity through the
 * parent listener's adapter and shows a confirm dialog. The adapter, that dialog and the club are
 * handed on to QuitClubConfirmListener.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

/**
 * The club dialog's quit item: asks before QuitClubConfirmListener sends the request.
 */
final class QuitClubItemListener implements View.OnClickListener {
    final MyClubMoreClickListener parent;

    QuitClubItemListener(MyClubMoreClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        ConfirmDialog dialog = ConfirmDialog.getInstance();
        dialog.showDialog(parent.adapter.activity.getSupportFragmentManager(), "确定退出该社团吗？",
                new QuitClubConfirmListener(parent.adapter, dialog, parent.club));
    }
}
