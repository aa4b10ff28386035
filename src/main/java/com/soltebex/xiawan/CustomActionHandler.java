/*
 * Handles a tap on a push notification whose action is custom by showing the message's custom
 * payload in a long toast; the application registers it at startup.
 */
package com.soltebex.xiawan;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.soltebex.xiawan.widget.PoastToast;

final class CustomActionHandler extends UmengNotificationClickHandler {
    final FanrApp app;

	CustomActionHandler(FanrApp app) {
		this.app = app;
	}

    @Override
    public final void dealWithCustomAction(Context context, UMessage msg) {
        PoastToast.createToast(context, msg.custom, Toast.LENGTH_LONG).show();
    }
}
