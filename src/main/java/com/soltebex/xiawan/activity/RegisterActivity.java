/*
 * Registers an account from a phone number, an SMS code and a password. The package-level methods
 * are the entry points for the listener classes wired in onCreate. onVerifyCodeSent records that a
 * code was asked for, startTimeGoing starts the resend countdown, and submitRegister checks the
 * fields and sends registerUser. Failed checks turn the bad fields red and shake them through
 * showInputError. codeSent and the countdown timer are the only state kept between calls.
 */
package com.soltebex.xiawan.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewCompat;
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

/**
 * Registration with a phone number, an SMS code and a password. The code must have been requested
 * in this session. RegisterResponseCallback stores the account and opens the profile screen.
 */
public class RegisterActivity extends SwipeBackActivity {
	EditText							phoneInput;
	EditText							codeInput;
	EditText							pwdInput;
	View								phoneClearButton;
	View								codeClearButton;
	View								pwdClearButton;
	TextView							sendCodeButton;
	/**
	 * Kept so that a restart or onDestroy can cancel the countdown still running.
	 */
	private CodeCountDownTimer			countDownTimer;
	/**
	 * Only onVerifyCodeSent sets it and nothing here clears it, so after one request this check
	 * passes for the rest of the screen's life.
	 */
	private boolean						codeSent			= false;
	/**
	 * One set shared by every shake pass.
	 */
	private ViewPropertyAnimatorCompatSet	animatorHelper		= new ViewPropertyAnimatorCompatSet();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setTitleText("注册");

		phoneInput = (EditText) findViewById(R.id.et_reg_phone);
		codeInput = (EditText) findViewById(R.id.et_reg_valify);
		pwdInput = (EditText) findViewById(R.id.et_reg_pwd);
		phoneClearButton = findViewById(R.id.reg_phone_et_clear);
		codeClearButton = findViewById(R.id.reg_valiy_et_clear);
		pwdClearButton = findViewById(R.id.reg_pwd_et_clear);
		sendCodeButton = (TextView) findViewById(R.id.tv_send_valify);

		phoneInput.addTextChangedListener(new RegisterPhoneWatcher(this));
		phoneClearButton.setOnClickListener(new ClearTextClickListener(phoneInput));
		codeInput.addTextChangedListener(new RegisterPasswordWatcher(this));
		codeClearButton.setOnClickListener(new ClearTextClickListener(codeInput));
		pwdInput.addTextChangedListener(new RegisterConfirmPasswordWatcher(this));
		pwdClearButton.setOnClickListener(new ClearTextClickListener(pwdInput));

		sendCodeButton.setOnClickListener(new SendVerifyCodeClickListener(this));
		findViewById(R.id.tv_reg_btn).setOnClickListener(new RegisterSubmitClickListener(this));
		findViewById(R.id.tv_user_agreement).setOnClickListener(new UserAgreementClickListener(this));
	}

	final void onVerifyCodeSent() {
		codeSent = true;
	}

	// Disables the send button and restarts the 60 s resend countdown
	final void startTimeGoing() {
		// Stays disabled until the timer's onFinish enables it again.
		sendCodeButton.setEnabled(false);
		// The old timer is cancelled first so two timers never write the button text at once.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CodeCountDownTimer();
		countDownTimer.start();
	}

	/**
	 * Checks run in order: phone, code requested, code entered, password. Only the first failure
	 * is flagged, and the request is sent only when all pass.
	 */
	final void submitRegister() {
		AppUtil.hideKeyboard(this);
		if (! StringUtils.isPhoneNumber(phoneInput.getText().toString())) {
			// Index 1 starts the shake; the booleans stand for phone, password and code in that
			// order, so only the phone field is flagged here.
			showInputError(1, true, false, false);
			showToast(R.string.error_phone_input);
		} else if (! codeSent) {
			// Both a missing code request and an empty code flag the code field only.
			showInputError(1, false, false, true);
			showToast(R.string.err_send_varify);
		} else if (TextUtils.isEmpty(codeInput.getText().toString())) {
			showInputError(1, false, false, true);
			showToast(R.string.text_reg_varify_hint);
		} else if (TextUtils.isEmpty(pwdInput.getText().toString())) {
			showInputError(1, false, true, false);
			showToast(R.string.text_login_pwd_hint);
		} else {
			// Loading is shown before the request; RegisterResponseCallback receives the answer.
			showLoading();
			ServerApi.getInstance(this).registerUser(phoneInput.getText().toString(), pwdInput.getText().toString(),
					codeInput.getText().toString(), new RegisterResponseCallback(this));
		}
	}

	/**
	 * Shakes the flagged fields (phone, password, code). Index 1 also sets the error color; each
	 * finished pass starts the next one until index 4.
	 */
	final void showInputError(int index, boolean isSetPhone, boolean isSetPwd, boolean isSetCode) {
		if (index == 1) {
			int errColor = getResources().getColor(R.color.text_err_color);
			if (isSetPhone) {
				phoneInput.setTextColor(errColor);
			}
			if (isSetPwd) {
				pwdInput.setTextColor(errColor);
			}
			if (isSetCode) {
				codeInput.setTextColor(errColor);
			}
		}
		if (index != 4) {
			// 8 dp turned into pixels for this screen, used as the shake's horizontal offset.
			int minus = DensityUtils.dpToPx(8.0F, this);
			if (isSetPhone) {
				animatorHelper.play(ViewCompat.animate(phoneInput).translationX(minus - index / 4));
			}
			if (isSetPwd) {
				animatorHelper.play(ViewCompat.animate(pwdInput).translationX(minus - index / 4));
			}
			if (isSetCode) {
				animatorHelper.play(ViewCompat.animate(codeInput).translationX(minus - index / 4));
			}
			// Each pass lasts 100 ms, and ShakeInterpolator2 shapes its motion.
			animatorHelper.setDuration(100L).setInterpolator(new ShakeInterpolator2(this));
			// The flags go with the listener so the next pass moves the same fields.
			animatorHelper.setListener(new ShakeAnimationListener(this, index, isSetPhone, isSetPwd, isSetCode)).start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so onTick no longer writes to the button of a destroyed screen.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * Runs 60 s in 1 s ticks.
	 */
	private final class CodeCountDownTimer extends CountDownTimer {
		CodeCountDownTimer() {
			super(60000, 1000);
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			// Whole seconds left, rounded down: a tick at 59500 ms shows 59.
			sendCodeButton.setText(getString(R.string.re_send_valify_code_delay, Long.valueOf(millisUntilFinished / 1000)));
		}

		@Override
		public final void onFinish() {
			// Brings back the resend text and enables the button again.
			sendCodeButton.setText(getString(R.string.re_send_valify_code));
			sendCodeButton.setEnabled(true);
		}
	}
}
