/*
 * Dialog offering social sign-in. A tap closes the dialog and authorizes the chosen platform. An
 * authorization that is still valid logs in at once; otherwise the SDK is asked for the user's
 * profile, with this dialog as listener. The SDK's complete, error and cancel callbacks become
 * messages with codes 5, 4 and 3. handleMessage handles them on the UI thread: on success it logs
 * in to the server with the platform's token and user id, and on failure it shows a toast. Codes 1
 * and 2 show success and server-failure toasts. LoginCallback receives the server reply.
 */
package com.soltebex.xiawan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.soltebex.xiawan.beans.gsonwrap.LoginOAuthparam;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.util.Logger;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.HashMap;

public class LoginDialog extends Dialog implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {

	public static final String TAG = LoginDialog.class.getSimpleName();

	private View wechatItem, weiboItem, qqItem, clubItem;
	ProgressDialog progressDialog;

	/**
	 * Taken from getContext in onCreate; used for toasts and server calls.
	 */
	Context context;

	protected LoginDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getContext();
		setContentView(R.layout.dialog_login);
		wechatItem = (View) findViewById(R.id.rl_wechat);
		weiboItem = (View) findViewById(R.id.rl_weibo);
		qqItem = (View) findViewById(R.id.rl_qq);
		clubItem = (View) findViewById(R.id.rl_club);
		wechatItem.setOnClickListener(this);
		weiboItem.setOnClickListener(this);
		qqItem.setOnClickListener(this);
		clubItem.setOnClickListener(this);
	}

	/**
	 * A still-valid platform authorization skips the SDK round trip and goes straight to server
	 * login.
	 */
	private void authorize(Platform plat) {
		if (plat.isValid()) {
			Logger.logInfo(TAG, "授权未过期:" + plat.getName());
			loginWithPlatform(plat);
			return;
		}
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(false);
		// 获取用户资料
		plat.showUser(null);
	}

	/**
	 * Any exception from dismiss is logged and swallowed, so the error and cancel paths still
	 * reach their toast.
	 */
	private void dismissSafely() {
		try {
			this.dismiss();
		} catch (Exception e) {
			Logger.logError(TAG, "dialog dismiss error");
		}
	}

	/**
	 * A failed first dismiss is retried only when the dialog exists and is still showing; with a
	 * null dialog the catch ends without a retry.
	 */
	public void dismissProgress() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Sends the platform's stored token and user id, wrapped in a LoginOAuthparam serialised to
	 * JSON, to the server's OAuth login, together with the cache path, the client type and the
	 * platform name. LoginCallback gets this dialog and the platform for the reply. A failure to
	 * show progress is logged and does not stop the request.
	 */
	private void loginWithPlatform(Platform plat) {
		try {
			progressDialog.show();
		} catch (Exception e) {
			Logger.logInfo(TAG, "exception：对话框竟然关不掉");
		}
		String token = plat.getDb().getToken();
		String snsid = plat.getDb().getUserId();
		LoginOAuthparam oAuthparam = new LoginOAuthparam();
		Gson gson = new Gson();
		oAuthparam.setAccess_token(token);
		oAuthparam.setOpenid(snsid);
		String snsInfoString = gson.toJson(oAuthparam);
		ServerApi.getInstance(context).oauthLogin(
				AppCacheConfig.getCachePath(context), "android", plat.getName(),
				snsInfoString, new LoginCallback(this, plat));
		Logger.logInfo(TAG, "token:" + plat.getDb().getToken());
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed before authorization starts, so every later callback runs with it
		// already dismissed; the club entry only closes it.
		dismiss();
		switch (v.getId()) {
		case R.id.rl_wechat:
			authorize(ShareSDK.getPlatform(Wechat.NAME));
			break;
		case R.id.rl_weibo:
			authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
			break;
		case R.id.rl_qq:
			authorize(ShareSDK.getPlatform(QQ.NAME));
			break;
		case R.id.rl_club:
			break;
		}
	}

	/**
	 * Each SDK callback is forwarded through UIHandler as a message to handleMessage; cancel and
	 * complete carry the Platform in obj.
	 */
	@Override
	public void onCancel(Platform plat, int arg1) {
		Message msg = new Message();
		msg.what = 3;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = 5;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Error carries the Throwable in obj instead of the Platform.
	 */
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		Message msg = new Message();
		msg.what = 4;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
		t.printStackTrace();
	}

	@Override
	public boolean handleMessage(Message msg) {
		Platform plat = null;
		// Only code 4 carries a Throwable; the others are cast to Platform, so any message with
		// code 1 or 2 needs a Platform or null in obj.
		if (msg.what != 4) {
			plat = (Platform) msg.obj;
		}
		switch (msg.what) {
		// Success starts server login first and toasts afterwards.
		case 5: {
			loginWithPlatform(plat);
			Logger.logInfo(TAG, "授权成功:" + plat.getName());
			System.out.println("--------MSG_AUTH_COMPLETE-------");
			// 授权成功
			PoastToast.createToast(context, R.string.auth_complete).show();
		}
			break;
		case 4: {
			// 关闭进度条
			dismissProgress();
			dismissSafely();

			// The error is classified by simple class name: both client-missing names map to the
			// same "client unavailable" text and anything else to the generic error. Example: an
			// exception class WechatClientNotExistException gives wechat_client_inavailable.
			String expName = msg.obj.getClass().getSimpleName();
			String result;
			if ("WechatClientNotExistException".equals(expName)) {

				result = getContext().getString(
						R.string.wechat_client_inavailable);

			} else if ("WechatTimelineNotSupportedException".equals(expName)) {

				result = getContext().getString(
						R.string.wechat_client_inavailable);

			} else {

				result = getContext().getString(R.string.auth_error);

			}
			PoastToast.createToast(context, result, Toast.LENGTH_SHORT).show();
			Logger.logInfo(TAG, "授权失败:" + result);
			System.out.println("-------MSG_AUTH_ERROR--------");
		}
			break;
		case 3: {
			// 关闭进度条
			dismissProgress();
			dismissSafely();

			Logger.logInfo(TAG, "授权取消:" + plat.getName());
			System.out.println("-------MSG_AUTH_CANCEL--------");
			// 授权取消
			PoastToast.createToast(context, R.string.auth_cancel).show();
		}
			break;
		case 2: {
			PoastToast.createToast(context, "服务器故障,登录失败", Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case 1: {
			PoastToast.createToast(context, "登录成功", Toast.LENGTH_SHORT).show();
		}
			break;
		}

		// False is returned for every code, so no message is reported as consumed.
		return false;
	}
}
