/*
 * Refreshes a comment adapter when a message arrives. handleMessage runs on the looper passed in,
 * logs the event, and calls notifyDataSetChanged so the list redraws.
 */
package com.soltebex.xiawan.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.soltebex.xiawan.util.Logger;

final class EmotionInitHandler extends Handler {

	EmotionInitHandler(CommentAdapter adapter, Looper looper) {
		super(looper);
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Logger.logDebug("com.mediatek.widget",
				"mEmotionInitCompleteHandler   received \"inti complete\" message");
		// Every message triggers the refresh, whatever its what code; with a null adapter only the
		// first log line is written.
		if (adapter != null) {
			Logger.logDebug("com.mediatek.widget",
					"adapter is not null, so to notify this adapter");
			adapter.notifyDataSetChanged();
		}
	}

	final CommentAdapter adapter;
}
