/*
 * Sponsors a game by reading it and its description from the intent and setting up the amount and
 * channel pickers. Every interaction goes to listener classes that call back into this activity.
 * The pay button leads to requestOrder, which checks the amount and asks the server for an order
 * on the chosen channel, with PayOrderCallback as the callback. payInfo runs the payment on a
 * worker thread whose result comes back through handler. showPaySuccess announces success and
 * closes the screen. A receiver for the pay-success action stays registered until onDestroy.
 */
package com.soltebex.xiawan.activity;

import android.content.BroadcastReceiver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.GameUtils;

/**
 * Sponsors a crowdfunding game: a fixed or custom amount (1 to 10000 yuan) is ordered through
 * Alipay (900111) or WeChat Pay (900115), then paid through Alipay's PayTask off the main thread.
 * Extras: "funding_desc" (String) and "game_info" (GameInfo).
 */
public class PayActivity extends SwipeBackActivity {
	EditText				customAmountInput;
	TextView				fundingDescView;
	ImageView				descMoreIcon;
	boolean					descExpanded	= false;
	/**
	 * Built on the main thread when the activity is constructed, so a result posted to it from the
	 * payment thread is handled on the UI thread.
	 */
	final Handler			handler			= new PayResultHandler(this);
	private RadioGroup		amountGroup;
	private RadioGroup		channelGroup;
	/**
	 * From the "game_info" extra; requestOrder reads its game id, so the extra has to be present
	 * before the pay button is used.
	 */
	private GameInfo		gameInfo;
	private BroadcastReceiver	finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		setTitleText("赞助活动");
		gameInfo = (GameInfo) getIntent().getSerializableExtra("game_info");

		fundingDescView = (TextView) findViewById(R.id.tv_funding_desc);
		descMoreIcon = (ImageView) findViewById(R.id.iv_desc_more);
		customAmountInput = (EditText) findViewById(R.id.et_pay_amount);
		amountGroup = (RadioGroup) findViewById(R.id.rg_pay_amount);
		channelGroup = (RadioGroup) findViewById(R.id.rg_pay_channel);

		fundingDescView.setText(getIntent().getStringExtra("funding_desc"));
		// The line count is only known after layout, so a layout listener reports it to
		// onDescLineCount.
		fundingDescView.getViewTreeObserver().addOnGlobalLayoutListener(new PayLayoutListener(this));
		descMoreIcon.setOnClickListener(new PayExpandClickListener(this));
		amountGroup.setOnCheckedChangeListener(new PayRadioCheckListener(this));
		customAmountInput.addTextChangedListener(new PayAmountTextWatcher(this));
		findViewById(R.id.btn_pay).setOnClickListener(new PaySubmitClickListener(this));

		finishReceiver = new PayFinishReceiver(this);
		LocalBroadcastHelper.register(this, "com.soltebex.xiawan.game_pay_success", finishReceiver);
	}

	// The more icon shows only when the description needs more than 3 lines
	final void onDescLineCount(int lineCount) {
		if (lineCount > 3) {
			// Collapses the text to 3 lines; lifting the limit is left to the expand icon's
			// listener.
			fundingDescView.setMaxLines(3);
			descMoreIcon.setVisibility(View.VISIBLE);
		} else {
			descMoreIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * The amount comes from the checked option's tag, or from the custom input for btn_pay_no.
	 */
	final void requestOrder() {
		// -1 means no amount option is checked; the ternary below turns that into a null text.
		int checkedId = amountGroup.getCheckedRadioButtonId();
		String amountText = checkedId == R.id.btn_pay_no ? customAmountInput.getText().toString()
				: checkedId == -1 ? null : (String) findViewById(checkedId).getTag();
		// Text longer than 5 digits becomes 0 before parseInt, so it cannot overflow: "123456"
		// gives 0, "12.5" gives 0, "0500" gives 500, and "10000" passes.
		int fee = TextUtils.isEmpty(amountText) || !TextUtils.isDigitsOnly(amountText) || amountText.length() > 5 ? 0
				: Integer.parseInt(amountText);
		// The 0 from the line above also lands here, so this one toast covers empty, non-numeric
		// and out-of-range amounts alike.
		if (fee < 1 || fee > 10000) {
			showToast("请选择或输入1-10000元的赞助金额");
			return;
		}
		if (!AppUtil.isNetworkAvailable(this)) {
			showToast(R.string.toast_network_unavailable);
			return;
		}
		showLoadingDialog();
		// Any channel other than WeChat, including no channel checked, goes to Alipay.
		if (channelGroup.getCheckedRadioButtonId() == R.id.rb_wxpay) {
			ServerApi.getInstance(this).requestWxpay(gameInfo.getGame_id(), fee, new PayOrderCallback(this));
		} else {
			ServerApi.getInstance(this).requestAlipay(gameInfo.getGame_id(), fee, new PayOrderCallback(this));
		}
	}

	// PayTask.pay blocks, so the payment runs on its own thread and answers through handler
	final void payInfo(String orderInfo) {
		// Every call starts a fresh thread; the runnable receives the activity and reports through
		// its handler.
		new Thread(new AlipayRunnable(this, orderInfo)).start();
	}

	final void showPaySuccess() {
		showToast("支付成功");
		// Sent before finish, while the activity is still alive.
		GameUtils.broadcastPaySuccess();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		LocalBroadcastHelper.unregister(this, finishReceiver);
	}

	/** Pays an order off the main thread; the result reaches handler as message 1. */
	final class AlipayOrderTask extends AsyncTask<Void, Void, Void> {
		private final String order;

		AlipayOrderTask(String order) {
			this.order = order;
		}

		@Override
		protected Void doInBackground(Void... params) {
			new AlipayRunnable(PayActivity.this, order).run();
			return null;
		}
	}
}
