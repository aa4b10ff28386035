/*
 * Runnable that shows a short PoastToast with the stored context and message when run, letting
 * GameUtils post toasts through a handler.
 */
package com.soltebex.xiawan.util;

import android.content.Context;
import android.widget.Toast;

import com.soltebex.xiawan.widget.PoastToast;

final class ToastRunnable implements Runnable {
	final Context context;
	final String message;

	ToastRunnable(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public final void run() {
		PoastToast.createToast(context, message, Toast.LENGTH_SHORT).show();
	}
}
