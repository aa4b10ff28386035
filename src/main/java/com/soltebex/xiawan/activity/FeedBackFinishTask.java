/*
 * Runnable that finishes the given FeedBackActivity when run.
 */
package com.soltebex.xiawan.activity;

final class FeedBackFinishTask implements Runnable {

	final FeedBackActivity activity;

	FeedBackFinishTask(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
