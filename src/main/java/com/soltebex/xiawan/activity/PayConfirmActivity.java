package com.soltebex.xiawan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameFee;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;

/**
 * Confirms and pays one fee option of a game through Alipay (900111). Extras: "game_info"
 * (GameInfo) and "index" (position of the option in its grade list).
 */
public class PayConfirmActivity extends SwipeBackActivity {
	final Handler		handler	= new PayConfirmResultHandler(this);
	private GameInfo	gameInfo;
	private GameFee		fee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_confirm);
		setTitleText("确认支付");
		gameInfo = (GameInfo) getIntent().getSerializableExtra("game_info");
		fee = gameInfo.getGrade_list().get(getIntent().getIntExtra("index", 0));
		((TextView) findViewById(R.id.tv_fee_name)).setText(fee.getFee_name());
		((TextView) findViewById(R.id.tv_fee_price)).setText(getString(R.string.yuan_zheng, fee.getFee()));
		findViewById(R.id.btn_pay).setOnClickListener(new PayConfirmClickListener(this));
	}

	final void requestOrder() {
		if (!AppUtil.isNetworkAvailable(this)) {
			showToast(R.string.toast_network_unavailable);
			return;
		}
		showLoadingDialog();
		ServerApi.getInstance(this).requestAlipayWithSub(gameInfo.getGame_id(), fee.getId(), fee.getFee(),
				new PayConfirmOrderCallback(this));
	}

	// PayTask.pay blocks, so the payment runs on its own thread and answers through handler
	final void payInfo(String orderInfo) {
		new Thread(new AlipayPayTask(this, orderInfo)).start();
	}

	final void closeOnSuccess() {
		finish();
	}
}
