/*
 * Thin wrappers over the support library's in-process broadcast manager: they register a receiver
 * for one action or several, unregister it, and send an intent that carries only an action. These
 * broadcasts reach only receivers registered through the same manager within this process.
 */
package com.soltebex.xiawan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class LocalBroadcastHelper {
	private static final String TAG = LocalBroadcastHelper.class.getSimpleName();
	
	public static void register(final Context context, String actionName,
			BroadcastReceiver receiver) {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(actionName);
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
				intentFilter);

	}
	
	/**
	 * With no actions the filter stays empty and the receiver matches nothing.
	 */
	public static void register(final Context context,
			BroadcastReceiver receiver, String... actions) {
		IntentFilter filter = new IntentFilter();
		for (int i = 0; i < actions.length; i++) {
			filter.addAction(actions[i]);
		}
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
	}

	public static void unregister(final Context context,
			BroadcastReceiver receiver) {
		// A null receiver is ignored instead of being passed to the manager.
		if (receiver == null) {
			return;
		}
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}

	public static void send(final Context context, String actionName) {
		Intent intent = new Intent();
		intent.setAction(actionName);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
}
