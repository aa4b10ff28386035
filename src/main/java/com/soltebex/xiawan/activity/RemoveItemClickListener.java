/*
 * Runs when removal of one fee row is confirmed. It dismisses the dialog, removes the row from
 * feePanel, then resets the add button and the hint views from the number of rows left.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

final class RemoveItemClickListener implements OnClickListener {
    private final GameCreateActivity activity;
    private final ConfirmDialog dialog;
    private final View gradeRow;

    RemoveItemClickListener(GameCreateActivity activity, ConfirmDialog dialog,
            View gradeRow) {
        this.activity = activity;
        this.dialog = dialog;
        this.gradeRow = gradeRow;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.feePanel.removeView(gradeRow);
        // Adding is enabled only below 5 rows. For example, removing one of 5 rows leaves 4 and
        // enables the button.
        if (activity.feePanel.getChildCount() < 5) {
            activity.addFeeButton.setEnabled(true);
        } else {
            activity.addFeeButton.setEnabled(false);
        }

        // While rows remain, the limit panel and the hint are hidden. After the last row goes, the
        // limit panel returns, and the hint shows only when not re-editing.
        if (activity.feePanel.getChildCount() > 0) {
            activity.feeLimitPanel.setVisibility(View.GONE);
            activity.feeHintText.setVisibility(View.GONE);
        } else {
            activity.feeLimitPanel.setVisibility(View.VISIBLE);
            activity.feeHintText.setVisibility(activity.isReEdit ? View.GONE
                    : View.VISIBLE);
        }
    }
}
