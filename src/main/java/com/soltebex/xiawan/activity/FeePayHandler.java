/*
 * Main-thread handler for payment results. A message with what 1 carries a raw result string in
 * obj, which PayResultBean parses. Status 9000 calls onPayFinished, 8000 shows a
 * pending-confirmation toast and any other status shows a failure toast; other message codes are
 * ignored.
 */
package com.soltebex.xiawan.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.soltebex.xiawan.beans.PayResultBean;
import com.soltebex.xiawan.widget.PoastToast;

final class FeePayHandler extends Handler {

	final FeePayActivity activity;

	FeePayHandler(FeePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// The cast requires the sender to put a String in obj for what 1.
			PayResultBean payResult = new PayResultBean((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				activity.onPayFinished();
			} else if (TextUtils.equals(resultStatus, "8000")) {
				PoastToast.createToast(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

			} else {
				PoastToast.createToast(activity, "支付失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		default:
			break;
		}
	}
}
