package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.AnanEditText;
import com.soltebex.xiawan.widget.PreferenceRightDetailView;

/**
 * One-line text input opened by AppUtil.startContentInput (a custom sign-up option or fee name)
 * with the extras "title", "hint" and "ok_text". The title-bar button returns the trimmed text as
 * "TextContent" with RESULT_OK.
 */
public class ContentInputActivity extends BaseActivity {
	/** Longest input, in characters of the editor's 3-byte budget. */
	private static final int MAX_CHARS = 10;

	AnanEditText inputView;
	TextView countView;
	/** Date row read by BirthdayPickerClickListener and written by DatePickedListener. */
	PreferenceRightDetailView birthdayView;
	private String okText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setTitleText(intent.getStringExtra("title"));
		okText = intent.getStringExtra("ok_text");
		setContentView(R.layout.activity_content_input);

		inputView = (AnanEditText) findViewById(R.id.et_content_input);
		countView = (TextView) findViewById(R.id.tv_content_count);
		inputView.setHint(intent.getStringExtra("hint"));
		inputView.setMaxChars(MAX_CHARS);
		countView.setText(String.valueOf(MAX_CHARS));
		inputView.setOnLimitListener(new ContentInputCountListener(this));
		inputView.setOnEditorActionListener(new ContentInputEditorActionListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.content_input, menu);
		if (!TextUtils.isEmpty(okText)) {
			menu.findItem(R.id.action_ok).setTitle(okText);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.action_ok) {
			return super.onOptionsItemSelected(item);
		}
		String content = inputView.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast("请输入内容");
		} else if (inputView.getRemainingCount() < 0) {
			showToast("输入内容过长");
		} else {
			Intent data = new Intent();
			data.putExtra("TextContent", content);
			setResult(RESULT_OK, data);
			finish();
		}
		return true;
	}
}
