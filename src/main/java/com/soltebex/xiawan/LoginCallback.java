/*
 * Handles the server reply to a platform login started from LoginDialog. The progress indicator is
 * dismissed first. A returned user is saved, message 1 goes to the dialog through ShareSDK's
 * UIHandler and a login broadcast is sent. A null user removes that platform's ShareSDK account
 * and sends message 2.
 */
package com.soltebex.xiawan;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.Logger;

final class LoginCallback extends HttpCallback
{

	LoginCallback(LoginDialog loginDialog, Platform platform)
	{
		dialog = loginDialog;
		this.platform = platform;
	}

	@Override
	public final void onResponse(HttpResponse2 response)
	{
		dialog.dismissProgress();
		// Expects response.result to be a DataObject; only a null payload takes the failure path.
		UserBean user = (UserBean)((DataObject)response.result).getData();
		if(user != null)
		{
			FanrApp.getInstance().accountManager.saveUser(user);
			Logger.logInfo(LoginDialog.TAG, (new StringBuilder("-----user=")).append(user.getUser_nickname()).toString());
			UIHandler.sendEmptyMessage(1, dialog);
			AppUtil.sendLoginBroadcast(FanrApp.getInstance());
		} else
		{
			Logger.logInfo(LoginDialog.TAG, "\u670D\u52A1\u5668TMD\u51FA\u9519\u4E86!");
			ShareSDK.getPlatform(platform.getName()).removeAccount();
			UIHandler.sendEmptyMessage(2, dialog);
		}
	}

	final LoginDialog dialog;
	final Platform platform;
}
