package com.soltebex.xiawan.activity;

import android.content.BroadcastReceiver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameFee;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.GameJoinCustomField;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.util.JsonUtils;
import com.soltebex.xiawan.util.StringUtils;
import com.soltebex.xiawan.widget.AnanEditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Enrollment in a paid fee option: the sign-up form the game asks for, then the join (7003) with the
 * option as sub_id, then an order for the option (Alipay 900111 or WeChat Pay 900115) paid through
 * Alipay's PayTask off the main thread. Extras: "game_info" (GameInfo) and "index" (position of the
 * option in its grade list).
 */
public class FeePayActivity extends SwipeBackActivity implements View.OnClickListener {

	GameInfo gameInfo;
	GameFee fee;
	/** Tag of the checked sex button, set by FeePayChannelCheckListener. */
	String sexValue = "1";
	final Handler handler = new FeePayHandler(this);
	private AnanEditText nameEdit;
	private AnanEditText phoneEdit;
	private RadioGroup channelGroup;
	private LinearLayout itemContainer;
	/** Form items keyed by field name; "department" is the fixed department item. */
	private final Map<String, AnanEditText> itemInputs = new LinkedHashMap<String, AnanEditText>();
	/** Set once the join succeeded, so paying again only asks for a new order. */
	private boolean joined;
	private final HttpCallback callback = new FeePayResponseCallback(this);
	private BroadcastReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_pay);
		setTitleText(R.string.enroll_info);
		gameInfo = (GameInfo) getIntent().getSerializableExtra("game_info");
		fee = gameInfo.getGrade_list().get(getIntent().getIntExtra("index", 0));
		// A member who joined earlier without paying only needs the order.
		joined = gameInfo.getRelation4me() == GameInfo.Relation.MY_JOIN;

		((TextView) findViewById(R.id.tv_fee_name)).setText(fee.getFee_name());
		((TextView) findViewById(R.id.tv_fee_price)).setText(getString(R.string.yuan_zheng, fee.getFee()));
		nameEdit = (AnanEditText) findViewById(R.id.et_name);
		phoneEdit = (AnanEditText) findViewById(R.id.et_phone);
		itemContainer = (LinearLayout) findViewById(R.id.enroll_item_container);
		channelGroup = (RadioGroup) findViewById(R.id.rg_pay_channel);
		RadioGroup sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
		sexGroup.setOnCheckedChangeListener(new FeePayChannelCheckListener(this));

		UserBean user = app.accountManager.getUser();
		if (user != null) {
			phoneEdit.setText(user.getUser_mobile());
		}
		((RadioButton) findViewById(user != null && user.getSex() == 2 ? R.id.rb_female : R.id.rb_male))
				.setChecked(true);
		if (gameInfo.shouldWriteSex()) {
			findViewById(R.id.rl_sex).setVisibility(View.VISIBLE);
		}
		if (gameInfo.shouldWriteDepartment()) {
			addItem("department", getString(R.string.sign_up_item_department));
		}
		if (!TextUtils.isEmpty(gameInfo.getCustom())) {
			try {
				JSONArray array = new JSONArray(gameInfo.getCustom());
				for (int i = 0; i < array.length(); i++) {
					String name = JsonUtils.getJsonString(array.getJSONObject(i), "name");
					addItem(name, name);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		findViewById(R.id.btn_pay).setOnClickListener(this);

		finishReceiver = new FeePayFinishReceiver(this);
		LocalBroadcastHelper.register(this, "com.soltebex.xiawan.game_pay_success", finishReceiver);
	}

	private void addItem(String key, String label) {
		View view = LayoutInflater.from(this).inflate(R.layout.game_enroll_item, null);
		((TextView) view.findViewById(R.id.item_tv)).setText(label + "：");
		itemInputs.put(key, (AnanEditText) view.findViewById(R.id.item_et));
		itemContainer.addView(view);
	}

	@Override
	public void onClick(View v) {
		if (!AppUtil.isNetworkAvailable(this)) {
			showToast(R.string.toast_network_unavailable);
		} else if (joined) {
			onPaymentChecked();
		} else {
			join();
		}
	}

	/** Checks the form like the free enrollment does, then joins with this option. */
	private void join() {
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast(R.string.name_can_not_empty);
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			showToast(R.string.phone_can_not_empty);
			return;
		} else if (!StringUtils.isPhoneNumber(phone)) {
			showToast(R.string.phone_number_is_wrong);
			return;
		}
		String department = null;
		List<GameJoinCustomField> fields = new ArrayList<GameJoinCustomField>();
		for (Map.Entry<String, AnanEditText> item : itemInputs.entrySet()) {
			String value = item.getValue().getText().toString().trim();
			if (TextUtils.isEmpty(value)) {
				showToast("department".equals(item.getKey()) ? getString(R.string.department_can_not_empty)
						: getString(R.string.user_defined_can_not_empty, item.getKey()));
				return;
			}
			if ("department".equals(item.getKey())) {
				department = value;
			} else {
				fields.add(new GameJoinCustomField(item.getKey(), value));
			}
		}
		String sex = gameInfo.shouldWriteSex() ? sexValue : null;
		ServerApi.GameApi.joinGame(gameInfo.getGame_id(), name, phone, sex, department, new Gson().toJson(fields),
				fee.getId(), fee.getFee(), callback);
	}

	/** The join went through: asks for an order on the chosen channel. */
	final void onPaymentChecked() {
		joined = true;
		showLoadingDialog();
		if (channelGroup.getCheckedRadioButtonId() == R.id.rb_wxpay) {
			ServerApi.getInstance(this).requestWxpayWithSub(gameInfo.getGame_id(), fee.getId(), fee.getFee(), callback);
		} else {
			ServerApi.getInstance(this).requestAlipayWithSub(gameInfo.getGame_id(), fee.getId(), fee.getFee(), callback);
		}
	}

	// PayTask.pay blocks, so the payment runs on its own thread and answers through handler
	final void payWithAlipay(String order) {
		new Thread(new FeePayAlipayRunnable(this, order)).start();
	}

	/** Paid: the broadcast closes this screen and the fee list (FeePayFinishReceiver, GamePayReceiver). */
	final void onPayFinished() {
		showToast("支付成功");
		GameUtils.broadcastPaySuccess();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastHelper.unregister(this, finishReceiver);
	}

	/**
	 * Pays a WeChat Pay order off the main thread. No WeChat SDK is in the build, so the order goes
	 * through the same PayTask as Alipay's and its result reaches handler as message 1.
	 */
	final class FeePayWechatPayAsyncTask extends AsyncTask<Void, Void, Void> {
		private final String order;

		FeePayWechatPayAsyncTask(String order) {
			this.order = order;
		}

		@Override
		protected Void doInBackground(Void... params) {
			new FeePayAlipayRunnable(FeePayActivity.this, order).run();
			return null;
		}
	}
}
