/*
 * Cash withdrawal screen that requires a DrawReqBean under "KEY_DRAW_REQ_BEAN" and closes itself
 * without one. The bean's balance is held in cents and shown in yuan. The activity watches both
 * input fields and enables the draw button only when both are filled. drawCash, reached through
 * CashDrawClickListener, validates the amount, account and device id, then sends the withdrawal in
 * cents to ServerApi with CashDrawSubmitCallback receiving the result.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.DrawReqBean;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;

public class CashDrawActivity extends SwipeBackActivity implements
		TextWatcher {

	private TextView balanceTv;
	private TextView usernameTv;
	private TextView drawButton;
	EditText alipayEt;
	EditText moneyEt;

	DrawReqBean drawReq;

	/**
	 * Validation stops at the first failure with a toast. Example: input "12" with balance 1500
	 * gives 1200 ≤ 1500 and passes; input "20" gives 2000 > 1500 and is rejected.
	 */
	static void drawCash(CashDrawActivity activity) {
		AppUtil.hideKeyboard(activity);
		if (TextUtils.isEmpty(activity.moneyEt.getText().toString())) {
			PoastToast.createToast(activity,
					activity.getString(R.string.err_draw_cash_money_empty),
					Toast.LENGTH_SHORT).show();
		} else {
			int amount;
			try {
				amount = Integer.parseInt(activity.moneyEt.getText().toString());
				if (amount <= 0) {
					PoastToast.createToast(activity,
							activity.getString(R.string.err_draw_cash_amount_below_zero),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// amounts are in yuan, the balance is in cents
				if (amount * 100 > activity.drawReq.getBalance()
						|| amount * 100 < 0) {
					PoastToast.createToast(activity,
							activity.getString(R.string.err_draw_cash_amount),
							Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (Exception e) {
				PoastToast.createToast(activity,
						activity.getString(R.string.err_draw_cash_amount),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(activity.alipayEt.getText().toString())) {
				PoastToast.createToast(activity,
						activity.getString(R.string.err_draw_cash_alipay_no_empty),
						Toast.LENGTH_SHORT).show();
			} else if (activity.app.accountManager.getUser() == null) {
				PoastToast.createToast(activity,
						activity.getString(R.string.err_user_login_state),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(activity.app.deviceId)) {
				PoastToast.createToast(activity,
						activity.getString(R.string.err_private_key_empty),
						Toast.LENGTH_SHORT).show();
			} else {
				// The loading dialog is shown before the request; the realname sent comes from the
				// DrawReqBean, not from user input.
				activity.showLoadingDialog();
				ServerApi.getInstance(activity).confirmDrawMoney(
						activity.app.accountManager.getUser().getId(),
						amount * 100, activity.alipayEt.getText().toString(),
						activity.drawReq.getRealname(), activity.app.deviceId,
						new CashDrawSubmitCallback(activity));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_draw);
		setTitleText("提现");
		Intent intent = getIntent();
		drawReq = (DrawReqBean) intent
				.getSerializableExtra("KEY_DRAW_REQ_BEAN");

		if (drawReq != null) {
			balanceTv = (TextView) findViewById(R.id.tv_my_wallet_balance);
			usernameTv = (TextView) findViewById(R.id.tv_username);
			drawButton = (TextView) findViewById(R.id.tv_draw_cash_btn);
			moneyEt = (EditText) findViewById(R.id.et_draw_money);
			alipayEt = (EditText) findViewById(R.id.et_alipay_no);
			alipayEt.addTextChangedListener(this);
			moneyEt.addTextChangedListener(this);

			// Converts cents to yuan as a float, so a balance of 1234 is shown as 12.34.
			balanceTv.setText(getString(R.string.yuan, drawReq.getBalance() / 100f));
			usernameTv.setText(drawReq.getRealname());

			drawButton.setOnClickListener(new CashDrawClickListener(this));
		} else {
			// Without the bean no views are bound or listeners registered, so the activity closes
			// immediately.
			finish();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The same watcher is registered on both fields, so every edit re-checks both; the button
		// is disabled while either field is empty.
		boolean enable = true;
		if (TextUtils.isEmpty(alipayEt.getText().toString())
				|| TextUtils.isEmpty(moneyEt.getText().toString())) {
			enable = false;
		}
		drawButton.setEnabled(enable);
	}
}
