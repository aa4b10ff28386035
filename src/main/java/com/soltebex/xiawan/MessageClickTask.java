/*
 * Runnable that runs on the main thread for a custom push message: it reports the click to the
 * push SDK's tracking, through the application context, and shows the custom payload in a long
 * toast.
 */
package com.soltebex.xiawan;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.soltebex.xiawan.widget.PoastToast;

final class MessageClickTask implements Runnable {
	final CustomMessageHandler handler;
	final UMessage message;
	final Context context;

	MessageClickTask(CustomMessageHandler handler, UMessage msg,
			Context context) {
		this.handler = handler;
		this.message = msg;
		this.context = context;
	}

	@Override
	public final void run() {
		// 调用统计SDK  
		UTrack.getInstance(handler.app.getApplicationContext()).trackMsgClick(message, false);
		PoastToast.createToast(context, message.custom, Toast.LENGTH_LONG).show();
	}
}
