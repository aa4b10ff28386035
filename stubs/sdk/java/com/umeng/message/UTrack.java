/*
 * Stand-in for the Umeng push SDK's UTrack: message clicks are counted in memory only (no push
 * server to report them to).
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {
	private static final UTrack instance = new UTrack();
	private final List<UMessage> clicks = new ArrayList<UMessage>();

	public static UTrack getInstance(Context context) {
		return instance;
	}

	public synchronized void trackMsgClick(UMessage msg, boolean fromNotification) {
		clicks.add(msg);
	}
}
