/*
 * Parses the payment result string from a what = 1 message and reports it on the payment screen.
 * Status "9000" shows the success view through showPaySuccess. Status "8000" toasts that the
 * result is still being confirmed. Every other status toasts failure, and other message codes are
 * ignored.
 */
package com.soltebex.xiawan.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.soltebex.xiawan.beans.PayResultBean;
import com.soltebex.xiawan.widget.PoastToast;

final class PayResultHandler extends Handler {

  final PayActivity activity;

  PayResultHandler(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 1: {
        PayResultBean payResult = new PayResultBean((String) msg.obj);

        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
          activity.showPaySuccess();
        } else {
          if (TextUtils.equals(resultStatus, "8000")) {
            PoastToast.createToast(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
          } else {
            PoastToast.createToast(activity, "支付失败", Toast.LENGTH_SHORT).show();
          }
        }
        break;
      }

      default:
        break;
    }
  }
}
