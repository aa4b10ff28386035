/*
 * When push registration succeeds, sends a global broadcast with action callback_receiver_action;
 * the registration id is not included.
 */
package com.soltebex.xiawan;

import android.content.Intent;

import com.umeng.message.IUmengRegisterCallback;

final class RegisterCallback implements IUmengRegisterCallback {
	final FanrApp app;

	RegisterCallback(FanrApp app) {
		this.app = app;
	}

	@Override
	public final void onRegistered(String registrationId) {
		app.sendBroadcast(new Intent("callback_receiver_action"));
	}
}
