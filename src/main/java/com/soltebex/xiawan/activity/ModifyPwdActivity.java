/*
 * Resets a password using a phone number, an SMS code and a new password. The send button's
 * listener (not in this class) uses markCodeSent and startCountDown to record that a code was sent
 * and to lock the button for 60 seconds. submit checks the fields in a fixed order, refuses to go
 * on until a code has been sent, and then calls ServerApi.changePassword. Invalid fields are
 * tinted and shaken by shakeFields, and onDestroy stops any running countdown.
 */
package com.soltebex.xiawan.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.view.ViewPropertyAnimatorCompatSet;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activityresult.ClearTextClickListener;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.StringUtils;

public class ModifyPwdActivity extends SwipeBackActivity {
	EditText							phoneEditText;
	EditText							codeEditText;
	EditText							passwordEditText;
	View								phoneClearView;
	View								codeClearView;
	View								passwordClearView;
	private TextView					submitButton;
	TextView							sendCodeButton;
	CodeCountDownTimer					countDownTimer;
	/**
	 * This flag is set only through markCodeSent and is never cleared here. It gates submit even
	 * when the code field holds text.
	 */
	boolean								codeSent			= false;
	private ViewPropertyAnimatorCompatSet	animatorHelper		= new ViewPropertyAnimatorCompatSet();

	static boolean markCodeSent(ModifyPwdActivity activity) {
		// It always returns true, so callers can use it directly as a condition.
		activity.codeSent = true;
		return true;
	}

	// Disables the send button and restarts the resend countdown
	static void startCountDown(ModifyPwdActivity activity) {
		activity.sendCodeButton.setEnabled(false);
		// Any countdown already running is cancelled first, so only one timer updates the button.
		if (activity.countDownTimer != null) {
			activity.countDownTimer.cancel();
			activity.countDownTimer = null;
		}
		activity.countDownTimer = activity.new CodeCountDownTimer();
		activity.countDownTimer.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		setTitleText(R.string.find_pwd);

		phoneEditText = (EditText) findViewById(R.id.et_reg_phone);
		codeEditText = (EditText) findViewById(R.id.et_reg_valify);
		passwordEditText = (EditText) findViewById(R.id.et_reg_pwd);
		phoneClearView = findViewById(R.id.reg_phone_et_clear);
		codeClearView = findViewById(R.id.reg_valiy_et_clear);
		passwordClearView = findViewById(R.id.reg_pwd_et_clear);

		phoneEditText.addTextChangedListener(new ModifyPwdPhoneTextWatcher(this));
		phoneClearView.setOnClickListener(new ClearTextClickListener(phoneEditText));

		codeEditText.addTextChangedListener(new ModifyPwdCodeTextWatcher(this));
		codeClearView.setOnClickListener(new ClearTextClickListener(codeEditText));

		passwordEditText.addTextChangedListener(new ModifyPwdPasswordTextWatcher(this));
		passwordClearView.setOnClickListener(new ClearTextClickListener(passwordEditText));

		submitButton = (TextView) findViewById(R.id.tv_reg_btn);
		sendCodeButton = (TextView) findViewById(R.id.tv_send_valify);

		sendCodeButton.setOnClickListener(new ModifyPwdSendCodeClickListener(this));

		submitButton.setOnClickListener(new ModifyPwdClickListener(this));
	}

	private final class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer() {
			// The countdown lasts 60 seconds and ticks once a second.
			super(60000, 1000);
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			// The label shows the remaining whole seconds; for example, 59500 ms left gives 59.
			sendCodeButton.setText(ModifyPwdActivity.this.getString(R.string.re_send_valify_code_delay, Long.valueOf(
					millisUntilFinished / 1000)));
		}

		@Override
		public final void onFinish() {
			sendCodeButton.setText(ModifyPwdActivity.this.getString(R.string.re_send_valify_code));
			// The button is enabled again only when the countdown ends, so during the 60 seconds
			// no new code can be requested.
			sendCodeButton.setEnabled(true);
		}
	}

	protected final void submit() {
		AppUtil.hideKeyboard(this);
		// The order is: phone format, then code sent, then code not empty, then password not
		// empty. The first check that fails shows its toast and stops the submit.
		if (! StringUtils.isPhoneNumber(phoneEditText.getText().toString())) {
			shakeFields(1, true, false, false);
			showToast(R.string.error_phone_input);
			return;
		} else if (! codeSent) {
			showToast(R.string.err_send_varify);
			shakeFields(1, false, false, true);
		} else if (TextUtils.isEmpty(codeEditText.getText().toString())) {
			shakeFields(1, false, false, true);
			showToast(R.string.text_reg_varify_hint);
			return;
		} else if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
			shakeFields(1, false, true, false);
			showToast(R.string.text_login_pwd_hint);
			return;
		} else {
			showLoading();
			// The arguments go in the order phone, password, code, which is not the order of the
			// fields on screen.
			ServerApi.getInstance(this).changePassword(phoneEditText.getText().toString(),
					passwordEditText.getText().toString(), codeEditText.getText().toString(), new ChangePwdCallback(this));
		}
	}

	/**
	 * The second flag, isChanged, marks the phone field. Index 1 also tints the flagged fields
	 * red.
	 */
	final void shakeFields(int index, boolean isChanged, boolean isSetPwd, boolean isSetCode) {
		if (index == 1) {
			if (isChanged) {
				phoneEditText.setTextColor(getResources().getColor(R.color.text_err_color));
			}
			if (isSetCode) {
				codeEditText.setTextColor(getResources().getColor(R.color.text_err_color));
			}
			if (isSetPwd) {
				passwordEditText.setTextColor(getResources().getColor(R.color.text_err_color));
			}
		}

		int minus = DensityUtils.dpToPx(8.0F, this);
		// As in the login screen, index 4 skips the animation. Otherwise each flagged field moves
		// by 8dp in pixels minus index/4, which is 0 for index 1 to 3.
		if (index != 4) {
			if (isChanged) {
				ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(phoneEditText).translationX(
						minus - index / 4);
				animatorHelper.play(viewPropertyAnimatorCompat);
			}
			if (isSetPwd) {
				ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(passwordEditText)
						.translationX(minus - index / 4);
				animatorHelper.play(viewPropertyAnimatorCompat);
			}
			if (isSetCode) {
				ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(codeEditText).translationX(
						minus - index / 4);
				animatorHelper.play(viewPropertyAnimatorCompat);
			}
			animatorHelper.setDuration(100L).setInterpolator(new ShakeInterpolator(this));
			animatorHelper.setListener(new ModifyPwdAnimListener(this, index, isChanged, isSetPwd, isSetCode)).start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is cancelled so that it makes no further calls to the button after the
		// activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
}
