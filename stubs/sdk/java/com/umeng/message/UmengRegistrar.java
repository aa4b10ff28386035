/*
 * Stand-in for the Umeng push SDK's UmengRegistrar: reads the token that PushAgent.enable made on
 * the device ("" before registration).
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return PushAgent.prefs(context).getString(PushAgent.KEY_TOKEN, "");
	}
}
