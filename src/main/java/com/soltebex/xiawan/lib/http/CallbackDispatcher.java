/*
 * Runnable that HttpTask posts to the main thread; it hands the finished request back to its
 * callback's onResponse.
 */
package com.soltebex.xiawan.lib.http;

final class CallbackDispatcher implements Runnable {
	
	final /* synthetic */ HttpTask task;
	
	CallbackDispatcher(final HttpTask task) {
		super();
		this.task = task;
	}
	
	@Override
	public final void run() {
		this.task.request.callback.onResponse(this.task.request);
	}
}
