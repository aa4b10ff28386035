/*
 * Pays for the given order string with an Alipay PayTask, then hands the raw result string to
 * PayActivity's handler.
 */
package com.soltebex.xiawan.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AlipayRunnable implements Runnable
{
    final PayActivity activity;
    final String orderInfo;

    AlipayRunnable( PayActivity activity , String orderInfo )
    {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void run()
    {
        PayTask alipay = new PayTask( activity );
        String result = alipay.pay( orderInfo );
        // Message.obtain takes a message from the pool. The handler must match what 1 to find the
        // result string in obj.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = result;
        activity.handler.sendMessage( message );
    }
}
