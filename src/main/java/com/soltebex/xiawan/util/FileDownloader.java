package com.soltebex.xiawan.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a file over HTTP on a background thread and saves it to a path. The listener hears on
 * the main thread; a failed download leaves any earlier file at that path in place.
 */
public final class FileDownloader {

	public interface DownloadListener2 {
		void onError();

		void onSuccess(String path);
	}

	public static void startDownload(String url, String path, DownloadListener2 listener) {
		new Thread(new DownloadRunnable(url, path, listener), "FileDownloader").start();
	}

	/** Downloads into path + ".tmp", then moves it over path. */
	static boolean download(String url, String path) {
		File target = new File(path);
		File temp = new File(path + ".tmp");
		target.getParentFile().mkdirs();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return (!target.exists() || target.delete()) && temp.renameTo(target);
		} catch (IOException e) {
			Logger.logInfo("FileDownloader", "download failed: " + url + " " + e);
			temp.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
