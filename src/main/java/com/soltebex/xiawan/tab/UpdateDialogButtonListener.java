/*
 * Handles update-dialog button clicks, but only while the main activity's forceUpdate flag is set.
 * With the flag off, every status is ignored.
 */
package com.soltebex.xiawan.tab;

import android.app.AlertDialog;
import android.widget.Toast;

import com.umeng.update.UmengDialogButtonListener;
import com.soltebex.xiawan.widget.PoastToast;

final class UpdateDialogButtonListener implements UmengDialogButtonListener {

    final MainActivity activity;

    UpdateDialogButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(int status) {
        if (activity.forceUpdate) {
            // Status 5 shows an update-in-progress dialog that outside touches cannot cancel, and
            // its dismissal later finishes the activity. Any other status shows a must-update
            // toast and finishes the activity at once.
            switch (status) {
                case 5:
                    AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("正在升级中，请稍后")
                            .setMessage("请按照提示步骤进行安装升级").create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnDismissListener(new UpdateDialogDismissListener(this));

                    dialog.show();
                    break;

                default:
                    PoastToast.createToast(activity, "你必须更新才可以使用", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    break;
            }
        }
    }
}
