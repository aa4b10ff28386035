package com.soltebex.xiawan.util;

final class DownloadResultRunnable implements Runnable {
	final DownloadRunnable job;
	final boolean ok;

	DownloadResultRunnable(DownloadRunnable job, boolean ok) {
		this.job = job;
		this.ok = ok;
	}

	@Override
	public final void run() {
		if (ok) {
			job.listener.onSuccess(job.path);
		} else {
			job.listener.onError();
		}
	}
}
