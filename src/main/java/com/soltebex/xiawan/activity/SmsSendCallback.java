/*
 * Handles the reply to the SMS send request, code 7006. On success it shows a toast, closes
 * SendSMSActivity, and broadcasts the SMS-changed action. A failed reply shows the server's
 * message, while a null result or any other code only hides the progress indicator.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.StringUtils;
import com.soltebex.xiawan.widget.PoastToast;

final class SmsSendCallback extends HttpCallback {
    final SendSMSActivity activity;

    @Override
    public final void onResponse(HttpResponse2 response) {
        // Progress is hidden before the code is checked, so every reply dismisses it, including
        // unrelated codes.
        StringUtils.hideProgress();
        switch (response.requestCode) {
        default:
            break;

        case 7006:
            if (response.result != null) {
                DataObject dataObject = (DataObject) response.result;
                if (dataObject != null && dataObject.isOk()) {
                    PoastToast.createToast(activity, R.string.feedback_send_succeed).show();
                    activity.finish();
                    Intent intent = new Intent();
                    // SmsChangedReceiver listens for this action and calls increaseSmsNumber.
                    intent.setAction("com.soltebex.xiawan.game_sms_changed");
                    LocalBroadcastManager.getInstance(
                            FanrApp.getInstance()).sendBroadcast(intent);
                    return;
                }
                // This is reached only when the result is non-null and isOk is false, so the
                // server's message is shown.
                PoastToast.createToast(activity, dataObject.getMsg(), Toast.LENGTH_SHORT).show();
                return;
            }
            break;
        }
    }

    SmsSendCallback(SendSMSActivity activity) {
        this.activity = activity;
    }
}
