package com.soltebex.xiawan.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.GameInfo4MyJoined;
import com.soltebex.xiawan.beans.GameNewMsgBean;
import com.soltebex.xiawan.beans.MyGameComment;
import com.soltebex.xiawan.lib.adapter.ViewHolderAdapter;
import com.soltebex.xiawan.lib.adapter.ViewHolders;
import com.soltebex.xiawan.lib.http.MyJoinedGameType;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.manager.UnreadMsgManager;
import com.soltebex.xiawan.util.CollectionUtils;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.util.StringUtils;
import com.soltebex.xiawan.widget.FanrRefreshListView;
import com.soltebex.xiawan.widget.NumberProgressBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the games the current user joined, 20 per page. Pull-to-refresh, load-more and local
 * broadcasts keep it in sync.
 */
public class JoinedGamesFragment extends BaseFragment {

	final class JoinedGameAdapter extends ViewHolderAdapter {

		/**
		 * 0 means not measured yet. ReplyWidthListener fills it in once, and every later bound row
		 * reuses it.
		 */
		int commentMaxWidth;
		// Outer fragment, used by the item listeners
		final JoinedGamesFragment fragment = JoinedGamesFragment.this;

		@Override
		public final void bindView(int position, ViewHolders.ViewHolder holder) {
			GameInfo game = (GameInfo) getItem(position);
			holder.findTextView(R.id.tv_game_title).setText(game.getGame_name());
			holder.findTextView(R.id.tv_game_location).setText(game.getCoordinate_name());
			holder.findTextView(R.id.tv_game_time_start).setText(
			StringUtils.formatDate(game.getBegin_time(), "yyyy-MM-dd HH:mm"));
			holder.findTextView(R.id.tv_game_praise_count).setText(
			getString(R.string.game_praise_count, game.getLike_count()));
			holder.findTextView(R.id.tv_game_read_count).setText(
			getString(R.string.game_read_count, game.getRead_number()));
			holder.findTextView(R.id.tv_game_share_count).setText(
			getString(R.string.game_share_count, game.getShare_number()));
			// Listeners are recreated on every bind so a recycled row always acts on the game it
			// currently shows.
			holder.findView(R.id.panel_game_detail).setOnClickListener(new GameDetailClickListener(this, game));
			holder.findView(R.id.panel_fee_info).setOnClickListener(new PayInfoClickListener(this, game));
			if (game.isCrowdFunding()) {
				holder.findView(R.id.panel_game_fund).setVisibility(View.VISIBLE);
				NumberProgressBar progressBar = (NumberProgressBar) holder.findView(R.id.numberbar_game_fund);
				int remainingDays = GameUtils.getRemainingDays(game.getDeadline());
				// Integer division drops the remainder, e.g. a fee total of 12345 shows as "123".
				holder.findTextView(R.id.tv_game_funded_money).setText(getString(R.string.game_funded_money, new Object[] {
					String.valueOf(game.getFee_total() / 100)
				}));
				if (remainingDays > 0) {
					holder.findTextView(R.id.tv_game_fund_remain_days).setText(getString(R.string.game_fund_remain_days, new Object[] {
						String.valueOf(remainingDays)
					}));
					holder.findTextView(R.id.tv_game_fund_remain_days).setTextColor(
					getResources().getColor(R.color.color_game_datetime));
				} else {
					holder.findTextView(R.id.tv_game_fund_remain_days).setText(getString(R.string.game_fund_finished));
					holder.findTextView(R.id.tv_game_fund_remain_days).setTextColor(
					getResources().getColor(R.color.text_88));
				}
				// Guards against division by zero when no amount is set. Fee 150 of amount 200
				// gives 75; over-funding such as 300 of 200 gives 150.
				if (game.getAmount() > 0) {
					float ratio = (float) game.getFee_total() / (float) game.getAmount();
					progressBar.setProgress((int) (ratio * 100F));
				} else {
					progressBar.setProgress(0);
				}
			} else {
				holder.findView(R.id.panel_game_fund).setVisibility(View.GONE);
			}
			if (game.isSubscription()) {
				holder.findView(R.id.panel_fee_info).setVisibility(View.VISIBLE);
			} else {
				holder.findView(R.id.panel_fee_info).setVisibility(View.GONE);
			}
			// The static app reference is assigned before Holder.INSTANCE is touched;
			// ReplyClickListener keeps the same order.
			UnreadMsgManager.app = JoinedGamesFragment.this.app;
			// Find the first unread message of this game that has named replies
			GameNewMsgBean newMsg = null;
			Iterator iterator = UnreadMsgManager.Holder.INSTANCE.messages.iterator();
			// Messages with a zero reply count or no names are skipped, so a later message for the
			// same game can still match.
			do {
				if (!iterator.hasNext()) {
					break;
				}
				GameNewMsgBean msg = (GameNewMsgBean) iterator.next();
				if (msg.getGame_id().equals(game.getGame_id())
						&& msg.getReply_count() > 0
						&& !CollectionUtils.isEmpty(msg.getReply_name_list())) {
					newMsg = msg;
					break;
				}
			} while (true);
			if (newMsg != null && newMsg.getReply_count() > 0) {
				final TextView commentTextView = holder.findTextView(R.id.tv_game_comment_person);
				// While the width is still 0, each bound row registers its own measuring listener;
				// the first layout pass sets the shared value.
				if (commentMaxWidth == 0) {
					View replyPanel = holder.findView(R.id.panel_game_new_reply);
					// The panel is made visible before measuring, because a GONE view is not laid
					// out and would report no width.
					replyPanel.setVisibility(View.VISIBLE);
					View replyYourCommentView = holder.findView(R.id.panel_reply_your_comment);
					replyYourCommentView.getViewTreeObserver().addOnGlobalLayoutListener(
							new ReplyWidthListener(this, replyYourCommentView, commentTextView));
				} else {
					commentTextView.setMaxWidth(commentMaxWidth);
				}
				// Names are joined in list order with a separator between them and none after the
				// last, e.g. A, B, C gives A-sep-B-sep-C.
				String names = "";
				if (!CollectionUtils.isEmpty(newMsg.getReply_name_list())) {
					for (int k = 0; k < newMsg.getReply_name_list().size(); k++) {
						names += newMsg.getReply_name_list().get(k).getNickname();
						if (k != newMsg.getReply_name_list().size() - 1) {
							names += "\u3001";
						}
					}
					commentTextView.setText(names);
				}
				View replyPanel = holder.findView(R.id.panel_game_new_reply);
				// Clicking clears this message's unread replies; see ReplyClickListener.
				replyPanel.setOnClickListener(new ReplyClickListener(this, newMsg));
			} else {
				holder.findView(R.id.panel_game_new_reply).setVisibility(View.GONE);
			}
		}

		public JoinedGameAdapter(Context context, List<?> list) {
			super(context, list, R.layout.item_my_join_game_list);
			commentMaxWidth = 0;
		}
	}

	public JoinedGamesFragment() {
		joinedLabel = "\u6211\u53C2\u52A0\u7684";
		joinedGames = new ArrayList<GameInfo4MyJoined>();
		// Pages are 1-based. reload() resets this to 1, and the callback advances it after each
		// successful page.
		pageIndex = 1;
		pageSize = 20;
		// True permits the first load-more. It is cleared while a request is in flight.
		hasMore = true;
		selectedGame = null;
		gameChangedReceiver = new GameInfoChangedReceiver(this);
		gameQuitReceiver = new GameQuitReceiver(this);
		callback = new JoinedGamesCallback(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity5 = getActivity();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.soltebex.xiawan.game_info_changed");
		// Registered here and unregistered in onDestroy with the same activity, so the register
		// and unregister calls stay paired.
		LocalBroadcastManager.getInstance(activity5).registerReceiver(gameChangedReceiver,
		filter);
		LocalBroadcastManager.getInstance(activity5).registerReceiver(gameQuitReceiver,
		new IntentFilter("com.soltebex.broadcast.game_quite"));
	}

	@Override
	public final View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView8 = inflater.inflate(R.layout.fragment_my_game_list, container, false);
		listView = (FanrRefreshListView) rootView8.findViewById(R.id.lv_game_list);
		listView.setOnRefreshListener(new RefreshListener2(this));
		listView.setLoadMoreListener(new LoadMoreListener3(this));
		setLoadingListener(new RetryListener2(this));
		adapter = new JoinedGameAdapter(activity5, joinedGames);
		listView.setAdapter(adapter);
		// Keyed by "KEY_JOIN_GAME_NEW_COUNT" and removed in onDestroyView, so a recreated view
		// registers again.
		app.redDotManager.addListener("KEY_JOIN_GAME_NEW_COUNT", new RedDotListener2(this));
		return rootView8;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first page is requested only after createContentView has created the adapter and
		// list view.
		reload();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(activity5).unregisterReceiver(gameChangedReceiver);
		LocalBroadcastManager.getInstance(activity5).unregisterReceiver(gameQuitReceiver);
	}

	public static void resetCache() {
	}

	/**
	 * No request is made without a logged-in user. The full-screen loading state appears only when
	 * the list is empty, so paging keeps the current rows visible.
	 */
	public final void loadGames() {
		if (FanrApp.getInstance().accountManager.getUser() != null) {
			if (joinedGames.size() == 0) {
				showLoading();
			}
			int page = pageIndex;
			int count = pageSize;
			String uid = String.valueOf(FanrApp.getInstance().accountManager.getUser().getId());
			HttpCallback httpCallback = callback;
			Type type = (new MyJoinedGameType()).getType();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("page", String.valueOf(page));
			params.put("count", String.valueOf(count));
			params.put("uid", uid);
			// Request code 7005 is the case JoinedGamesCallback switches on for this response.
			HttpExecutor.execute(new HttpResponse2(7005, "m=gamev2&a=gameWithmeJoin", params,
			httpCallback, type, HttpRequest.HttpMethod.GET));
		}
	}

	/**
	 * Resets paging only; the list is replaced when the first page arrives, not cleared here.
	 */
	final void reload() {
		pageIndex = 1;
		loadGames();
	}

	/**
	 * Copies comment counts onto games whose string id equals the comment's id as a string.
	 * Mutates and returns the same list; a later comment with the same id overwrites an earlier
	 * one.
	 */
	public static List<GameInfo4MyJoined> mergeComments(
			List<GameInfo4MyJoined> list, List<MyGameComment> comments) {
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < comments.size(); j++) {
				if (list.get(i).getGame_id().equals(String.valueOf(comments.get(j).getGame_id()))) {
					list.get(i).setComment_news(comments.get(j).getComment_news());
					list.get(i).setComment_totls(comments.get(j).getComment_total());
				}
			}
		}

		return list;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		app.redDotManager.removeListener("KEY_JOIN_GAME_NEW_COUNT");
	}

	protected static final String TAG4 = JoinedGamesFragment.class.getSimpleName();
	private String joinedLabel;
	private View rootView8;
	List<GameInfo4MyJoined> joinedGames;
	JoinedGameAdapter adapter;
	FanrRefreshListView listView;
	Activity activity5;
	GameInfo selectedGame;
	int pageIndex;
	int pageSize;
	boolean hasMore;
	private BroadcastReceiver gameChangedReceiver;
	private BroadcastReceiver gameQuitReceiver;
	HttpCallback callback;
}
