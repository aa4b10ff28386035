/*
 * Signs a user in, either with phone and password or through a ShareSDK platform such as QQ,
 * WeChat or Weibo. doLogin validates the fields and calls ServerApi.loginUser. authorize reuses a
 * still-valid platform token, or asks the platform for one. The platform callbacks onComplete,
 * onCancel and onError do no work themselves; they post a message code to handleMessage, which
 * shows the result or hands the token to handleThirdPartyAuth for the server call. A local
 * broadcast with the logined action closes the screen from anywhere. On bad input, shakeFields
 * turns fields red and slides them.
 */
package com.soltebex.xiawan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.view.ViewPropertyAnimatorCompatSet;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.google.gson.Gson;
import com.soltebex.xiawan.AppCacheConfig;
import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activityresult.ClearTextClickListener;
import com.soltebex.xiawan.activityresult.DebouncedClickListener;
import com.soltebex.xiawan.beans.gsonwrap.LoginOAuthparam;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.util.Logger;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.StringUtils;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {
	public static final String		TAG						= LoginActivity.class.getSimpleName();
	/**
	 * These codes are the message.what values that handleMessage switches on; the two auth codes
	 * that carry no Platform are the reason for the cast check there.
	 */
	static final int				MSG_LOGIN_SUC			= 1;
	static final int				MSG_LOGIN_ERROR			= 2;
	static final int				MSG_AUTH_CANCEL			= 3;
	static final int				MSG_AUTH_ERROR			= 4;
	static final int				MSG_AUTH_COMPLETE		= 5;
	EditText						mEtPhone;
	EditText						mEtPwd;
	ImageView						mIvPhoneClear;
	ImageView						mIvPwdClear;
	private TextView				mTvLoginBtn;
	private TextView				mTvReg;
	private TextView				mTvForgetPwd;
	private ImageButton				mBtnExit;
	private ImageButton				mBtnQQ;
	private ImageButton				mBtnWebchat;
	private ImageButton 			mBtnWeibo;
	/**
	 * One animator set is shared by every shake, so each call adds its animations to the same set
	 * before starting it.
	 */
	private ViewPropertyAnimatorCompatSet viewAnimatorHelper	= new ViewPropertyAnimatorCompatSet();
	/**
	 * All seven buttons share this one listener, which tells the clicks apart on its own.
	 */
	private DebouncedClickListener	loginClickListener		= new LoginClickListener(this);
	private LoginedReceiver			loginedReceiver;

	static void shake(LoginActivity activity, int index, boolean isSetPhone, boolean isSetPwd) {
		activity.shakeFields(index, isSetPhone, isSetPwd);
	}

	// Logs in directly when the platform still holds a valid authorization, otherwise asks for one
	static void authorize(LoginActivity activity, Platform platform) {
		activity.showLoading();
		if (platform.isValid()) {
			Logger.logInfo(TAG, "授权未过期:" + platform.getName());
			activity.handleThirdPartyAuth(platform);
		} else {
			platform.setPlatformActionListener(activity);
			platform.SSOSetting(false);
			platform.showUser(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initActionBar();

		// The SDK is started before any platform button can be tapped, since authorize relies on
		// it.
		ShareSDK.initSDK(getApplicationContext());

		mEtPhone = (EditText) findViewById(R.id.et_login_phone);
		mIvPhoneClear = (ImageView) findViewById(R.id.login_phone_iv_clear);
		mEtPwd = (EditText) findViewById(R.id.et_login_pwd);
		mIvPwdClear = ((ImageView) findViewById(R.id.login_pwd_iv_clear));

		// The phone field is filled in with the last cached account, or left empty if there is
		// none.
		mEtPhone.setText(AppCache.getInstance(app).getString("KEY_ACCOUNT_PHONE", ""));

		mTvLoginBtn = (TextView) findViewById(R.id.tv_login_btn);
		mTvReg = (TextView) findViewById(R.id.tv_reg_account);
		mTvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
		mBtnExit = (ImageButton) findViewById(R.id.btn_login_exit);
		mBtnQQ = (ImageButton) findViewById(R.id.btn_login_qq);
		mBtnWebchat = (ImageButton) findViewById(R.id.btn_login_webchat);
		mBtnWeibo = (ImageButton) findViewById(R.id.btn_login_weibo);

		mBtnExit.setOnClickListener(loginClickListener);
		mTvLoginBtn.setOnClickListener(loginClickListener);
		mTvReg.setOnClickListener(loginClickListener);
		mTvForgetPwd.setOnClickListener(loginClickListener);
		mBtnQQ.setOnClickListener(loginClickListener);
		mBtnWebchat.setOnClickListener(loginClickListener);
		mBtnWeibo.setOnClickListener(loginClickListener);

		mEtPhone.addTextChangedListener(new LoginAccountTextWatcher(this));
		// The cursor is moved to the end and the clear icon is shown only for prefilled text;
		// inside this branch the text is non-empty, so the ternary always gives VISIBLE.
		if (mEtPhone.isFocusable() && mEtPhone.getText().toString().length() != 0) {
			mEtPhone.setSelection(mEtPhone.getText().length());
			mIvPhoneClear.setVisibility(mEtPhone.getText().toString().length() == 0 ? View.GONE : View.VISIBLE);
		}
		mIvPhoneClear.setOnClickListener(new ClearTextClickListener(mEtPhone));

		mEtPwd.addTextChangedListener(new LoginPasswordTextWatcher(this));

		mIvPwdClear.setOnClickListener(new ClearTextClickListener(mEtPwd));

		// The receiver is registered here and unregistered in onDestroy, so it stays active for
		// the activity's whole life.
		loginedReceiver = new LoginedReceiver((byte) 0);
		LocalBroadcastHelper.register(this, "com.soltebex.xiawan.logined", loginedReceiver);
	}

	protected final void doLogin() {
		// The checks run in order: the phone format comes first, so an empty password is reported
		// only once the phone is valid. Each failure shakes just the offending field with index 1
		// and returns before any network call.
		if (! StringUtils.isPhoneNumber(mEtPhone.getText().toString())) {
			shakeFields(1, true, false);
			showToast(R.string.error_phone_input);
			return;
		} else if (TextUtils.isEmpty(mEtPwd.getText().toString())) {
			shakeFields(1, false, true);
			showToast(R.string.text_login_pwd_hint);
			return;
		} else {
			showLoading();
			ServerApi.getInstance(this).loginUser(mEtPhone.getText().toString(), mEtPwd.getText().toString(),
					new LoginResponseHandler(this));
			return;
		}
	}

	private void shakeFields(int index, boolean isSetPhone, boolean isSetPwd) {
		// The shake distance is 8dp converted to pixels. With index 1, 1/4 is 0 in integer
		// division, so each flagged field moves by exactly that distance.
		int minus = DensityUtils.dpToPx(8.0F, this);
		// Only index 1 turns the text to the error color.
		if (index == 1) {
			if (isSetPhone) {
				mEtPhone.setTextColor(getResources().getColor(R.color.text_err_color));
			}
			if (isSetPwd) {
				mEtPwd.setTextColor(getResources().getColor(R.color.text_err_color));
			}
		}
		// Index 4 skips the animation entirely. Other values animate the flagged fields over 100
		// ms, and the listener receives the same index and flags.
		if (index != 4) {
			if (isSetPhone) {
				ViewPropertyAnimatorCompat mTvLoginBtnPropertyAnimatorCompat = ViewCompat.animate(mEtPhone)
						.translationX(minus - index / 4);
				viewAnimatorHelper.play(mTvLoginBtnPropertyAnimatorCompat);
			}
			if (isSetPwd) {
				ViewPropertyAnimatorCompat mTvLoginBtnPropertyAnimatorCompat = ViewCompat.animate(mEtPwd)
						.translationX(minus - index / 4);
				viewAnimatorHelper.play(mTvLoginBtnPropertyAnimatorCompat);
			}
			viewAnimatorHelper.setDuration(100L).setInterpolator(new LoginShakeInterpolator(this));
			viewAnimatorHelper.setListener(new LoginShakeAnimatorListener(this, index, isSetPhone, isSetPwd)).start();
		}
	}

	private void handleThirdPartyAuth(Platform platform) {
		// The token and user id come from the platform's local store, filled in either by an
		// earlier login (the isValid path) or by the authorization that has just finished.
		String token = platform.getDb().getToken();
		String openid = platform.getDb().getUserId();
		LoginOAuthparam auth = new LoginOAuthparam();
		Gson gson = new Gson();
		auth.setAccess_token(token);
		auth.setOpenid(openid);
		// Both values are sent to the server as one JSON string, together with the cache path, a
		// fixed "android" label and the platform name.
		String authorization = gson.toJson(auth);
		ServerApi.getInstance(this).oauthLogin(AppCacheConfig.getCachePath(this), "android", platform.getName(),
				authorization, new LoginThirdPartyResponseHandler(this));
		Logger.logInfo(TAG, "token received:" + platform.getName());
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Platform callbacks are not handled in place. Each one becomes a Message sent through
		// UIHandler to handleMessage on this activity.
		Message msg = new Message();
		msg.what = MSG_AUTH_CANCEL;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_AUTH_COMPLETE;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Message msg = new Message();
		msg.what = MSG_AUTH_ERROR;
		// Only here is the Throwable stored in obj instead of the Platform, and handleMessage
		// relies on this.
		msg.obj = throwable;
		UIHandler.sendMessage(msg, this);
		throwable.printStackTrace();
	}

	@Override
	protected void onResume() {
		// The spinner is hidden on every return to the screen, which covers coming back from a
		// platform's own login screen.
		hideLoading();
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastHelper.unregister(this, loginedReceiver);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The spinner is hidden for every message, and MSG_AUTH_COMPLETE shows it again for the
		// server call that follows.
		hideLoading();
		Platform plat = null;
		// For MSG_AUTH_ERROR, obj holds the Throwable, so it is not cast to Platform and plat
		// stays null.
		if (msg.what != MSG_AUTH_ERROR) {
			plat = (Platform) msg.obj;
		}
		switch (msg.what) {
			case MSG_LOGIN_SUC:
				PoastToast.createToast(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case MSG_LOGIN_ERROR:
				PoastToast.createToast(this, "服务器故障,登录失败", Toast.LENGTH_SHORT).show();
				break;
			case MSG_AUTH_CANCEL: {
				Logger.logInfo(TAG, "授权取消:" + plat.getName());
				System.out.println("-------MSG_AUTH_CANCEL--------");
				PoastToast.createToast(LoginActivity.this, R.string.auth_cancel).show();
			}
				break;
			case MSG_AUTH_ERROR: {
				String text = "";
				// The exception is matched by its simple class name. Both WeChat-specific names
				// map to the same "client unavailable" text, and anything else gets the generic
				// auth error.
				if ("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
					text = getString(R.string.wechat_client_inavailable);
				} else if ("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())) {
					text = getString(R.string.wechat_client_inavailable);
				} else {
					text = getString(R.string.auth_error);
				}
				PoastToast.createToast(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
				Logger.logInfo(TAG, "授权失败:" + text);
				System.out.println("-------MSG_AUTH_ERROR--------");
			}
				break;
			case MSG_AUTH_COMPLETE: {
				showLoading();
				// Once authorization succeeds, the token is posted to the server through the same
				// path that authorize uses for a still-valid token.
				handleThirdPartyAuth(plat);
				Logger.logInfo(TAG, "授权成功:" + plat.getName());
				System.out.println("--------MSG_AUTH_COMPLETE-------");
				PoastToast.createToast(LoginActivity.this, R.string.auth_complete).show();
			}
				break;
		}

		// Returning false tells the Handler.Callback contract that the message was not fully
		// consumed.
		return false;
	}


	@Override
	protected final void overrideEnterTransition() {
		super.overrideEnterTransition();
		// Login enters from the bottom and exits through the bottom as well, unlike the parent's
		// default transition.
		this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_in_alpha);
	}

	@Override
	protected final void overrideExitTransition() {
		super.overrideExitTransition();
		this.overridePendingTransition(0, R.anim.bottom_out);
	}

	private final class LoginedReceiver extends BroadcastReceiver {
		private LoginedReceiver() {}

		LoginedReceiver(byte unused) {
			this();
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// The action is checked again, so only the logined action closes the screen.
			if (intent.getAction().equals("com.soltebex.xiawan.logined")) LoginActivity.this.finish();
		}
	}
}
