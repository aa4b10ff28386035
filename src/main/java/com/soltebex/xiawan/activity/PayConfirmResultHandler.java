/*
 * Parses the payment result string carried in a what = 1 message and acts on its status. Status
 * "9000" closes the screen, broadcasts payment success and toasts success. Status "8000" toasts
 * that the result is being confirmed. Any other status toasts failure.
 */
package com.soltebex.xiawan.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.soltebex.xiawan.beans.PayResultBean;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.widget.PoastToast;

final class PayConfirmResultHandler extends Handler {

  final PayConfirmActivity activity;

  PayConfirmResultHandler(PayConfirmActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 1: {
        // msg.obj must be the String result; any other type fails the cast.
        PayResultBean payResult = new PayResultBean((String) msg.obj);

        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
          activity.closeOnSuccess();
          GameUtils.broadcastPaySuccess();
          PoastToast.createToast(activity, "支付成功", Toast.LENGTH_SHORT).show();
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
