package com.soltebex.xiawan.util;

/** One FileDownloader job: downloads, then reports on the main thread. */
final class DownloadRunnable implements Runnable {
	final String url;
	final String path;
	final FileDownloader.DownloadListener2 listener;

	DownloadRunnable(String url, String path, FileDownloader.DownloadListener2 listener) {
		this.url = url;
		this.path = path;
		this.listener = listener;
	}

	@Override
	public final void run() {
		final boolean ok = FileDownloader.download(url, path);
		if (listener != null) {
			FileDownloader.post(new DownloadResultRunnable(this, ok));
		}
	}
}
