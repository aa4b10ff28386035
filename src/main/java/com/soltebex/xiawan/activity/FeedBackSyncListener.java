package com.soltebex.xiawan.activity;

import com.umeng.fb.SyncListener;

import java.util.List;

/**
 * Answer of the feedback sync: the feedback is handed over, so the screen closes. The answer may
 * come off the main thread, hence FeedBackFinishTask on the UI thread.
 */
final class FeedBackSyncListener implements SyncListener {
	final FeedBackActivity activity;

	FeedBackSyncListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSynced(List<String> replies) {
		activity.runOnUiThread(new FeedBackFinishTask(activity));
	}
}
