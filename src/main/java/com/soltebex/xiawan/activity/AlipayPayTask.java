/*
 * Runs the Alipay SDK pay call with the given order string. It then passes the raw result string
 * to the activity's handler in a message with what = 1.
 */
package com.soltebex.xiawan.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Runs the Alipay payment and posts the result to the activity's handler
 */
final class AlipayPayTask implements Runnable {
  final PayConfirmActivity activity;
  final String payInfo;

  AlipayPayTask(PayConfirmActivity activity, String payInfo) {
    super();
    this.activity = activity;
    this.payInfo = payInfo;
  }

  @Override
  public final void run() {
    PayTask payTask = new PayTask(activity);
    // The returned string is what the result handlers later parse for its status.
    String result = payTask.pay(payInfo);
    Message msg = Message.obtain();
    msg.what = 1;
    msg.obj = result;
    activity.handler.sendMessage(msg);
  }
}
