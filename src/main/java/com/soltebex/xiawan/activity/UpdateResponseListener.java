/*
 * Shows a toast for update-check statuses 1, 2 and 3 on SettingActivity, each with its own
 * message. Any other status returns without feedback, and the UpdateResponse is never read.
 */
package com.soltebex.xiawan.activity;

import android.widget.Toast;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.PoastToast;

final class UpdateResponseListener implements UmengUpdateListener {
    final SettingActivity activity;

    UpdateResponseListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUpdateReturned(int status, UpdateResponse response) {
        switch (status) {
            default:
                return;

            case 1:
                PoastToast.createToast(activity, "\u5F53\u524D\u5DF2\u662F\u6700\u65B0\u7248\u672C", Toast.LENGTH_SHORT).show();
                return;

            case 2:
                PoastToast.createToast(activity,
                        "\u6CA1\u6709wifi\u8FDE\u63A5\uFF0C \u53EA\u5728wifi\u4E0B\u66F4\u65B0", Toast.LENGTH_SHORT)
                        .show();
                return;

            case 3:
                // Status 3 uses the unwork_checked string resource, while statuses 1 and 2 use
                // inline text.
                PoastToast.createToast(activity, R.string.unwork_checked).show();
                break;
        }
    }
}
