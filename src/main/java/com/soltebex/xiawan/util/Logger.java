/*
 * Logs each message three ways: to an in-memory list of the latest 200 lines read back by
 * getRecentLogs, to a per-day text file under AppUtil.getAdbLogPath(), and to android.util.Log
 * when the level passes logLevel. The static writer is shared by all calls. It is reopened only
 * when no writer exists or today's file is missing, which is also when files older than seven days
 * are purged.
 */
package com.soltebex.xiawan.util;

import android.text.format.Time;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

public final class Logger {
	private static List<String> logBuffer = new LinkedList<String>();
	private static BufferedWriter writer;
	private static SimpleDateFormat dayFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public static String getRecentLogs() {
		StringBuffer sb = new StringBuffer();
		int size = logBuffer.size();
		for (int i = 0; i < size; i++) {
			sb.append(logBuffer.get(i) + "\n");
		}
		return sb.toString();
	}

	/**
	 * A value of 1 lets every level through to android.util.Log. Each method forwards when
	 * logLevel is below its threshold, which ranges from 2 for verbose up to 6 for error.
	 */
	private static int logLevel = 1;

	private static void writeLog(String level, String tag, String msg) {
		String logString = level + "/" + tag + "    " + msg;
		int size = logBuffer.size();
		// Dropping the head before adding caps the list at 200 entries.
		if (size >= 200) {
			logBuffer.remove(0);
		}
		logBuffer.add(logString);
		File dirFile = new File(AppUtil.getAdbLogPath());
		// The directory is created only for levels below 3. Otherwise a missing directory leaves
		// the message in memory only.
		if (logLevel < 3) {
			dirFile.mkdirs();
		}
		if (!dirFile.exists()) {
			return;
		}
		Time time = new Time();
		time.set(System.currentTimeMillis());
		// Time.month is zero-based, hence the +1. Fields are not zero-padded, so month index 0 and
		// day 5 give a name ending "-1-5Log.txt".
		String fileName = time.year + "-" + (time.month + 1) + "-"
				+ time.monthDay;
		File logFile = new File(AppUtil.getAdbLogPath(), fileName + "Log.txt");
		File parentFile = logFile.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		if (!logFile.exists() || writer == null) {
			try {
				if (writer != null) {
					writer.close();
				}
				writer = new BufferedWriter(new FileWriter(logFile, true));
				deleteOldLogs();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		String temString = timeFormat.format(System.currentTimeMillis())
				+ "    " + level + "    " + tag + "    " + msg;
		try {
			writer.write(temString);
			writer.newLine();
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void deleteOldLogs() throws ParseException {
		File root = new File(AppUtil.getAdbLogPath());
		File[] fs = root.listFiles();
		for (File file : fs) {
			String fileName = file.getName();
			// Strips the seven-character "Log.txt" suffix, and dayFormat still parses the unpadded
			// month and day. A name that does not parse throws, which ends the purge for that
			// round.
			fileName = fileName.substring(0, fileName.length() - 7);
			long fileTime = dayFormat.parse(fileName).getTime();
			// 7*24*60*60*1000 is 604,800,000 ms, which still fits in an int.
			if (System.currentTimeMillis() - fileTime > 7 * 24 * 60 * 60 * 1000) {
				file.delete();
			}
		}
	}

	public static int logVerbose(String tag, String msg) {
		writeLog("V", tag, msg);
		if (logLevel < 2)
			return Log.v(tag, msg);
		return 0;
	}

	public static int logDebug(String tag, String msg) {
		writeLog("D", tag, msg);
		if (logLevel < 3)
			return Log.d(tag, msg);
		return 0;
	}

	public static int logInfo(String tag, String msg) {
		writeLog("I", tag, msg);
		if (logLevel < 4)
			return Log.i(tag, msg);
		return 0;
	}

	public static int logWarn(String tag, String msg) {
		writeLog("W", tag, msg);
		if (logLevel < 5)
			return Log.w(tag, msg);
		return 0;
	}

	public static int logError(String tag, String msg) {
		writeLog("E", tag, msg);
		if (logLevel < 6)
			return Log.e(tag, msg);
		return 0;
	}

	/**
	 * Unlike the two-argument form, this always forwards to Log with the throwable, while the file
	 * line records only the message.
	 */
	public static int logError(String tag, String msg, Throwable tr) {
		writeLog("E", tag, msg);
		return Log.e(tag, msg, tr);
	}
}
