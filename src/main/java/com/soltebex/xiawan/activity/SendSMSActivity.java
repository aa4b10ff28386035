/*
 * Lets the user write a text message for one game and send it to the server. The game comes from
 * the intent extra "game_info" and feeds both the remaining-sends hint and the "game_id" request
 * parameter. A length filter and a characters-left counter hold the text to maxLength. onClick
 * checks the network, checks for empty or overlong text, and then sends the trimmed text through
 * HttpExecutor, with SEND_CALLBACK receiving the result. onCreate registers a local broadcast
 * receiver; onDestroy unregisters it and sets the callback's cancelled flag.
 */
package com.soltebex.xiawan.activity;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.StringTokenOne;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SendSMSActivity extends SwipeBackActivity implements View.OnClickListener {

	private EditText contentEdit;
	private TextView maxNumberView;
	private Button sendButton;
	TextView smsCountView;

	GameInfo gameInfo;
	
	/**
	 * The single length limit shared by the input filter, the characters-left counter and the
	 * length check in onClick.
	 */
	private int maxLength = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_sms);
		setTitleText("编辑短信");
		// initView reads gameInfo straight away in initSmsLimit, so if the "game_info" extra is
		// missing this activity fails with a NullPointerException.
		gameInfo = (GameInfo) getIntent().getSerializableExtra("game_info");
		initView();
		// This registration is paired with the unregister call in onDestroy, which uses the same
		// receiver instance.
		LocalBroadcastHelper.register(this, smsChangedReceiver, "com.soltebex.xiawan.game_sms_changed");
	}

	private void initView() {
		initSmsLimit();
		initEditView();
	}

	private void initSmsLimit() {
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		smsCountView = (TextView) findViewById(R.id.tv_left_sms_count);
		// The hint is given 3 minus the sends already made, plus the member count; for example,
		// sms_number 1 shows 2 sends left.
		smsCountView.setText(getResources().getString(R.string.send_sms_limit_hint, 
				3 - gameInfo.getSms_number(),
				gameInfo.getMembers_count()));
	}

	private void initEditView() {
		contentEdit = (EditText) findViewById(R.id.et_activity_discrible);
		contentEdit.setHint(R.string.sms_content_1_200);
		maxNumberView = (TextView) findViewById(R.id.tv_max_number);
		maxNumberView.setText("" + maxLength);
		// This runs before the watcher is attached, so the counter starts from the current text:
		// 200 for an empty field.
		refreshWordCount();
		if (maxLength > 0) { // maxLength -1, don't filter
			InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
			contentEdit.setFilters(filters);
		}
		// The watcher and key listener are built with this activity, which gives them access to
		// package-visible members such as refreshWordCount.
		contentEdit.addTextChangedListener(new NewlineStripTextWatcher(this));
		contentEdit.setOnKeyListener(new EnterKeyListener2(this));
	}

	final void refreshWordCount() {
		Editable text = contentEdit.getText();
		if (text == null) {
			return;
		}
		String cs = text.toString();
		if (cs == null) {
			return;
		}
		// This is the remaining character count; for example, 50 typed characters leave 200 - 50 =
		// 150.
		int number = (int) (maxLength - cs.length());
		maxNumberView.setText("" + number);

		if (maxNumberView != null && cs != null) {
			// The counter view is enabled only while the field holds at least one character.
			maxNumberView.setEnabled(cs.length() > 0);
		}
	}

	// Counts one more sent message and refreshes the remaining-count hint
	static void increaseSmsNumber(SendSMSActivity activity) {
		int smsNumber = activity.gameInfo.getSms_number();
		activity.gameInfo.setSms_number(smsNumber + 1);
		activity.smsCountView.setText(activity.getResources().getString(R.string.send_sms_limit_hint,
				3 - activity.gameInfo.getSms_number(),
				activity.gameInfo.getMembers_count()));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_send:
			if (!AppUtil.isNetworkAvailable(getApplicationContext())) {
				PoastToast.createToast(this, R.string.unwork_checked).show();
				return;
			}
			// Text made only of whitespace counts as empty, which matches the trimmed text that is
			// actually sent.
			if ("".equals(contentEdit.getText().toString().trim())) {
				PoastToast.createToast(this, R.string.input_content).show();
				return;
			}
			// This measures the untrimmed text against the same limit that the LengthFilter
			// applies.
			if (contentEdit.getText().length() > maxLength) {
				PoastToast.createToast(this, R.string.many_words).show();
				return;
			}
			String gameId = gameInfo.getGame_id();
			String content = contentEdit.getText().toString().trim();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("game_id", gameId);
			params.put("text", content);
			Type type = new StringTokenOne().getType();
			// This is a GET request with the game id and text as parameters; the response is
			// parsed to the type from StringTokenOne and passed to SEND_CALLBACK.
			HttpExecutor.execute(new HttpResponse2(7006, "m=gamev2&a=gameSendMessage", params,
					SEND_CALLBACK, type, HttpRequest.HttpMethod.GET));
			return;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastHelper.unregister(this, smsChangedReceiver);
		if (SEND_CALLBACK != null) {
			// Only a flag on the callback object is set here; the request itself is not stopped.
			SEND_CALLBACK.cancelled = true;
		}
	}
	
	private BroadcastReceiver smsChangedReceiver = new SmsChangedReceiver(this);
	
	/**
	 * The callback is created along with the activity, and each send reuses this one instance.
	 */
	HttpCallback SEND_CALLBACK = new SmsSendCallback(this);
}
