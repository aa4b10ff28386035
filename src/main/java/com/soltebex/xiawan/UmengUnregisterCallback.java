/*
 * Push unregistration callback: whatever string it receives, it broadcasts an Intent with action
 * callback_receiver_action from the application.
 */
package com.soltebex.xiawan;

import android.content.Intent;

import com.umeng.message.IUmengUnregisterCallback;

final class UmengUnregisterCallback implements IUmengUnregisterCallback
{

	UmengUnregisterCallback(FanrApp app)
	{
		this.app = app;
	}

	public final void onUnregistered(String s)
	{
		Intent intent = new Intent("callback_receiver_action");
		app.sendBroadcast(intent);
	}

	final FanrApp app;
}
