package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

/**
 * The club dialog's delete item: asks before DeleteClubConfirmListener sends the request.
 */
final class DeleteClubItemListener implements View.OnClickListener {
    final MyClubMoreClickListener parent;

    DeleteClubItemListener(MyClubMoreClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        ConfirmDialog dialog = ConfirmDialog.getInstance();
        dialog.showDialog(parent.adapter.activity.getSupportFragmentManager(), "确定删除该社团吗？",
                new DeleteClubConfirmListener(parent.adapter, dialog, parent.club));
    }
}
