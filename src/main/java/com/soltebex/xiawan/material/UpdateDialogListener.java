package com.soltebex.xiawan.material;

import android.app.AlertDialog;
import android.widget.Toast;

import com.umeng.update.UmengDialogButtonListener;
import com.soltebex.xiawan.widget.PoastToast;

/**
 * Acts only when a forced update is required. Status 5 shows a notice that outside touches cannot
 * close, and closing it finishes the activity. Any other status finishes the activity at once.
 */
final class UpdateDialogListener implements UmengDialogButtonListener {

    final MaterialActivity activity;

    UpdateDialogListener(MaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(int status) {
        if (activity.needForceUpdate) {
            switch (status) {
                case 5:
                    AlertDialog tips = new AlertDialog.Builder(activity)
                            .setTitle("正在升级中，请稍后").setMessage("请按照提示步骤进行安装升级").create();
                    tips.setCanceledOnTouchOutside(false);
                    tips.setOnDismissListener(new FinishOnDismissListener(this));
                    tips.show();

                    break;
                default:
                    PoastToast.createToast(activity, "你必须更新才可以使用", Toast.LENGTH_SHORT).show();
                    activity.finish();

                    break;
            }
        }
    }
}
