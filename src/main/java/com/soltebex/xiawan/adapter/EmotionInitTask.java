/*
 * Creates FaceManager's instance for its side effect, then sends empty message 0, so the handler
 * runs only after that setup has returned.
 */
package com.soltebex.xiawan.adapter;

import android.os.Handler;

import com.soltebex.xiawan.util.FaceManager;

/**
 * Builds the face tables (on first use of FaceManager) and then tells the handler.
 */
final class EmotionInitTask implements Runnable {
	final Handler handler;

	EmotionInitTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		FaceManager.getInstance();
		handler.sendEmptyMessage(0);
	}
}
