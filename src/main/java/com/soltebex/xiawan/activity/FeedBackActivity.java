package com.soltebex.xiawan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.umeng.fb.Conversation;
import com.umeng.fb.FeedbackAgent;

/**
 * Feedback screen (settings and side menu): the text typed is added to the Umeng feedback
 * conversation and synced; when the sync answers, FeedBackSyncListener closes the screen.
 */
public class FeedBackActivity extends SwipeBackActivity implements View.OnClickListener {
	private EditText contentEdit;
	private Conversation conversation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitleText("意见反馈");
		contentEdit = (EditText) findViewById(R.id.et_feedback_content);
		conversation = new FeedbackAgent(this).getDefaultConversation();
	}

	@Override
	protected View createTitleRightView() {
		TextView send = getTitleRightView();
		send.setText("发送");
		send.setOnClickListener(this);
		return send;
	}

	@Override
	public void onClick(View v) {
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast("请输入反馈内容");
			return;
		}
		conversation.addUserReply(content);
		conversation.sync(new FeedBackSyncListener(this));
		showToast(R.string.feedback_send_succeed);
	}
}
