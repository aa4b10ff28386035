/*
 * Passes the string given at construction to the Alipay PayTask.pay call, which blocks until
 * payment ends, and posts the raw result to the activity's handler as a message with what set to
 * 1.
 */
package com.soltebex.xiawan.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class FeePayAlipayRunnable implements Runnable {
	final FeePayActivity activity;
	final String phone;

	FeePayAlipayRunnable(FeePayActivity parent, String a) {
		activity = parent;
		phone = a;
	}

	@Override
	public final void run() {
	    // 构造PayTask 对象
	    PayTask alipay = new PayTask(activity);
	    // 调用支付接口
	    String result = alipay.pay(phone);
	    Message msg = Message.obtain();
	    msg.what = 1;
	    msg.obj = result;
	    activity.handler.sendMessage(msg);
	}
}
