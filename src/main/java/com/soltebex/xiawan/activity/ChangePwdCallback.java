/*
 * Handles the server reply to a password change and always hides the loading view first. For
 * request code 1200004, success shows a toast and closes the screen. Status 80014 opens a confirm
 * dialog whose buttons retry or cancel. Any other failure shows the server's message, and two
 * statuses also shake fields first.
 */
package com.soltebex.xiawan.activity;

import android.widget.Toast;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

final class ChangePwdCallback extends HttpCallback {
    final ModifyPwdActivity activity;

    ChangePwdCallback(ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings ( "unchecked" )
    @Override
    public final void onResponse(HttpResponse2 response) {
        activity.hideLoading();
        // Replies with any other request code are ignored apart from hiding the loading view.
        if (1200004 == response.requestCode) {
            DataObject d = (DataObject) response.result;
            if (d.isOk()) {
                PoastToast.createToast(activity, R.string.change_pwd_sucess)
                        .show();
                activity.finish();
            } else {
                if (d.getStatus() == 80014) {
                    // Both button listeners receive this same dialog instance, so either one can
                    // dismiss it.
                    ConfirmDialog confirmDialog = ConfirmDialog.getInstance();
                    confirmDialog.showDialog(activity.getSupportFragmentManager(),
                            activity.getString(R.string.draw_alert_auth),
                            new RetryAuthClickListener(this, confirmDialog),
                            new CancelAuthClickListener(this, confirmDialog));
                } else {
                    if (d.getStatus() == 80023) {
                        // The shake chain starts at step 1. Statuses 80023 and 80016 each pass a
                        // different flag pattern to choose which fields shake.
                        activity.shakeFields(1, false, false,
                                true);
                    } else if (d.getStatus() == 80016) {
                        activity.shakeFields(1, false, true,
                                false);
                    }
                    // The server's message is shown for every failure except 80014, including the
                    // two statuses that also shake.
                    PoastToast.createToast(activity, d.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
