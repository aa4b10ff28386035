/*
 * Management screen for one game passed in the intent: it shows the game's read, share, like and
 * comment counts and its creation time, and leads to editing, deleting, viewing, comments and the
 * join list. onCreate fills the views from gameInfo, calls loadData to fetch members through
 * loadCallback, and looks up this game's unread record in UnreadMsgManager to show red dots.
 * Opening comments or joins zeroes the matching count in that record, and onPause stores the
 * record back in UnreadMsgManager.
 */
package com.soltebex.xiawan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.GameMember;
import com.soltebex.xiawan.beans.GameNewMsgBean;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.manager.UnreadMsgManager;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动管理页面
 */
public class GameControlActivity extends SwipeBackActivity implements View.OnClickListener {
	public final static String TAG = GameControlActivity.class.getSimpleName();
	/**
	 * Static, so this list is shared by every instance of the activity.
	 */
	public static List<GameMember> gameMembers = new ArrayList<GameMember>();
	private GameInfo gameInfo;
	private GameInfo.STATE gameState;
	private View visitView;
	private View joinView;
	private TextView readCountView;
	private TextView shareCountView;
	private TextView likeCountView;
	private TextView commentCountView;
	private TextView createTimeView;
	TextView joinCountView;
	private ImageView joinRedDot;
	private ImageView commentRedDot;
	private Button deleteButton;
	private Button editButton;
	Dialog deleteDialog;
	/**
	 * Unread record for this game, or null when UnreadMsgManager holds none for it.
	 */
	private GameNewMsgBean newMsg = null;
	HttpCallback loadCallback;

	public GameControlActivity() {
		// loadCallback is created once per instance and receives the member fetch result.
		loadCallback = new GameControlResponseHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_control);
		Intent intent = getIntent();
		if (intent != null) {
			// As on the comment screen, a missing game_info extra throws at once.
			gameInfo = (GameInfo) intent.getSerializableExtra("game_info");
			if (gameInfo == null) {
				throw new RuntimeException("==========you must give me a GameInfo model");
			}
			gameState = GameUtils.getGameState(gameInfo);
		}
		setTitleText(gameInfo.getGame_name());

		visitView = findViewById(R.id.rl_game_visit);
		joinView = findViewById(R.id.rl_game_join);
		// The join row is shown only for games with enrollment enabled.
		if (gameInfo.isEnroll() == false) {
			joinView.setVisibility(View.GONE);
		} else {
			joinView.setVisibility(View.VISIBLE);
		}
		joinRedDot = (ImageView) findViewById(R.id.iv_game_join_red_dot);
		commentRedDot = (ImageView) findViewById(R.id.iv_game_comment_red_dot);

		readCountView = (TextView) findViewById(R.id.tv_read_count);
		createTimeView = (TextView) findViewById(R.id.tv_game_create_time);
		commentCountView = (TextView) findViewById(R.id.tv_game_comment_count);
		likeCountView = (TextView) findViewById(R.id.tv_game_like_count);
		shareCountView = (TextView) findViewById(R.id.tv_game_share_count);
		joinCountView = (TextView) findViewById(R.id.tv_game_join_count);
		deleteButton = (Button) findViewById(R.id.btn_game_delete);
		editButton = (Button) findViewById(R.id.btn_game_edit);
		visitView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		joinView.setOnClickListener(this);
		findViewById(R.id.rl_game_comment).setOnClickListener(this);

		readCountView.setText("阅读：" + gameInfo.getRead_number());
		createTimeView.setText("发布时间：" + gameInfo.getCtime());
		commentCountView.setText(gameInfo.getComment_totls() + "条");
		shareCountView.setText("分享：" + gameInfo.getShare_number());
		likeCountView.setText("赞：" + gameInfo.getLike_count());

		loadData();
		// The manager's static app field is set before the singleton's messages are read.
		UnreadMsgManager.app = app;
		List<GameNewMsgBean> unreadMsgs = UnreadMsgManager.Holder.INSTANCE.getUnreadMessages();
		for (GameNewMsgBean msg : unreadMsgs) {
			// The first unread record whose game id matches wins.
			if (msg.getGame_id().equals(gameInfo.getGame_id())) {
				newMsg = msg;
				break;
			}
		}
		if (newMsg != null) {
			// Red dots appear only for positive counts.
			if (newMsg.getComment_count() > 0) {
				commentRedDot.setVisibility(View.VISIBLE);
			}
			if (newMsg.getJoin_count() > 0) {
				joinRedDot.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Without network, the loading view switches to state 2 with a retry listener; otherwise the
	 * loading view shows while members are fetched for this game and its creator.
	 */
	final void loadData() {
		if (!AppUtil.isNetworkAvailable(this)) {
			showLoading();
			setLoadingState(2);
			setLoadingListener(new GameControlRetryListener(this));
		} else {
			showLoading();
			ServerApi.getInstance(this).getGameMembers(gameInfo.getGame_id(), gameInfo.getCreator_uid(), loadCallback);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 10010 is the request code used when GameCreateActivity is started for editing; on
		// RESULT_OK the returned game replaces gameInfo and a change broadcast is sent.
		case 10010:
			if (resultCode == RESULT_OK) {
				gameInfo = (GameInfo) data.getSerializableExtra("game_info");
				GameUtils.broadcastGameInfoChanged(gameInfo);
			}
			break;
		default:
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_game_edit:
			// if the game is finished, you cannot change it anymore.
			if (GameUtils.getGameState(gameInfo) == GameInfo.STATE.FINISHED) {
				PoastToast.createToast(app, "已结束的活动不能编辑", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(GameControlActivity.this, GameCreateActivity.class);
				intent.putExtra("key_game_info", gameInfo);
				startActivityForResult(intent, 10010);
			}
			break;
		case R.id.btn_game_delete:
			// Delete opens a confirmation dialog in which cancel and OK get separate listener
			// objects, and the OK listener receives the game.
			GameInfo game = gameInfo;
			deleteDialog = new Dialog(this, R.style.login_dialog);
			deleteDialog.setCanceledOnTouchOutside(true);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete_game_confirm, null);
			deleteDialog.setContentView(dialogView);
			dialogView.findViewById(R.id.dialog_cancel_tv).setOnClickListener(new GameControlDismissClick(this));
			dialogView.findViewById(R.id.dialog_ok_tv).setOnClickListener(new GameControlJoinClick(this, game));
			deleteDialog.show();
			break;
		case R.id.rl_game_visit:
			GameUtils.openGameDetail(this, gameInfo.getGame_id());
			break;
		case R.id.rl_game_comment:
			// The dot is hidden and the count zeroed before leaving, so onPause stores the cleared
			// count.
			commentRedDot.setVisibility(View.GONE);
			if (newMsg != null) {
				newMsg.setComment_count(0);
			}
			Intent intent = new Intent(GameControlActivity.this, GameCommentActivity.class);
			intent.putExtra("game_info", gameInfo);
			startActivity(intent);
			break;
		case R.id.rl_game_join:
			joinRedDot.setVisibility(View.GONE);
			if (newMsg != null) {
				newMsg.setJoin_count(0);
			}
			intent = new Intent(GameControlActivity.this, GameJoinDetailActivity.class);
			intent.putExtra("game_info", gameInfo);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The record is written back only when one was found for this game.
		if (newMsg != null) {
			UnreadMsgManager.app = app;
			UnreadMsgManager.Holder.INSTANCE.addMessage(newMsg);
		}
	}
}
