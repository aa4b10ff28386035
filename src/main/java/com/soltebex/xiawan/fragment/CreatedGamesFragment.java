/*
 * refresh sets page to 1 and calls loadMore, which sends request 7004 through HttpExecutor;
 * CreatedGamesCallback handles both that reply and the 306 delete reply, and the adapter binds
 * from the same games list the fragment holds. Lifecycle hooks come in pairs: the broadcast
 * receiver is registered in onAttach and removed in onDestroy, and the red-dot listener is added
 * in createContentView and removed in onDestroyView. Edits made in other screens come back through
 * onActivityResult or the game_info_changed broadcast.
 */
package com.soltebex.xiawan.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.GameNewMsgBean;
import com.soltebex.xiawan.beans.MyGameComment;
import com.soltebex.xiawan.lib.adapter.ViewHolderAdapter;
import com.soltebex.xiawan.lib.adapter.ViewHolders;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.MyCreatedGameType;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.manager.UnreadMsgManager;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.DialogBuilder;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.util.StringUtils;
import com.soltebex.xiawan.widget.FanrRefreshListView;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the games the current user created, 20 per page (page 1 of MyGamesFragment). A row opens
 * the game's management screen, its comments or its members, or a menu to edit, delete or share it.
 */
public class CreatedGamesFragment extends BaseFragment {

	/**
	 * Binds each created game to a row, including its unread badges. It also attaches click
	 * listeners that get the row's game and message, and reach the fragment through the fragment
	 * field.
	 */
	final class CreatedGamesAdapter extends ViewHolderAdapter {

		// Outer fragment, used by the item listeners
		final CreatedGamesFragment fragment = CreatedGamesFragment.this;

		CreatedGamesAdapter(Context context, List<?> list) {
			super(context, list, R.layout.item_my_create_game_list);
		}

		@Override
		public final void bindView(int i, ViewHolders.ViewHolder holder) {
			// The adapter wraps the fragment's games list, so index i is the same entry as
			// games.get(i).
			GameInfo game = (GameInfo) getItem(i);
			holder.findTextView(R.id.tv_game_title).setText(game.getGame_name());
			holder.findTextView(R.id.tv_game_location).setText(game.getCoordinate_name());
			holder.findTextView(R.id.tv_game_time_start).setText(
					StringUtils.formatDate(game.getBegin_time(), "yyyy-MM-dd HH:mm"));
			holder.findTextView(R.id.tv_game_comment_count).setText(String.valueOf(game.getComment_totls()));
			holder.findTextView(R.id.tv_game_member_count).setText(String.valueOf(game.getMembers_count()));
			// Unread comments and joins of this game, as counted for the red dots
			GameNewMsgBean msg = findMessage(game.getGame_id());
			showCount(holder.findTextView(R.id.tv_comment_new), msg == null ? 0 : msg.getComment_count());
			showCount(holder.findTextView(R.id.tv_join_new), msg == null ? 0 : msg.getJoin_count());
			// Views are recycled, so every bind attaches fresh listeners that hold this row's
			// game; otherwise a click could act on an earlier game.
			holder.findView(R.id.panel_game_detail).setOnClickListener(new OpenGameClickListener(this, game));
			holder.findView(R.id.iv_game_menu).setOnClickListener(new GameMenuClickListener(this, game, holder));
			holder.findView(R.id.panel_game_comment).setOnClickListener(new GameCommentClickListener(this, msg, game));
			holder.findView(R.id.panel_game_join).setOnClickListener(new GameJoinClickListener(this, msg, game));
		}

		/**
		 * Shows the number and hides the badge when it is zero. For example, 0 gives GONE and 3
		 * shows "3".
		 */
		private void showCount(TextView view, int count) {
			view.setText(String.valueOf(count));
			view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}

		/**
		 * Linear scan of the shared unread list; the first message with this game id wins. It
		 * returns null when there is none, and the callers then show zero.
		 */
		private GameNewMsgBean findMessage(String gameId) {
			UnreadMsgManager.app = app;
			for (GameNewMsgBean msg : UnreadMsgManager.Holder.INSTANCE.messages) {
				if (msg.getGame_id().equals(gameId)) {
					return msg;
				}
			}
			return null;
		}
	}

	/**
	 * The same list object is given to the adapter, so changing it in place and notifying the
	 * adapter updates the rows.
	 */
	List<GameInfo> games = new ArrayList<GameInfo>();
	CreatedGamesAdapter adapter;
	FanrRefreshListView listView;
	/** 1-based; refresh() resets it and each successful 7004 response advances it. */
	int page = 1;
	int pageSize = 20;
	/** Cleared by LoadMoreListener2 while a page is in flight. */
	boolean canLoadMore = true;
	/** The game whose menu was used last; the 306 response removes it. */
	GameInfo selectedGame;
	DialogBuilder dialog;
	/**
	 * One callback serves both the list request and the delete request; deleteGame passes it
	 * through the fragment.
	 */
	private HttpCallback callback = new CreatedGamesCallback(this);
	/**
	 * Listens for game_info_changed and game_created; registered in onAttach and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver receiver = new CreatedGamesReceiver(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LocalBroadcastHelper.register(activity, receiver,
				"com.soltebex.xiawan.game_info_changed", "com.soltebex.xiawan.game_created");
	}

	@Override
	public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.fragment_my_game_list, container, false);
		listView = (FanrRefreshListView) view.findViewById(R.id.lv_game_list);
		listView.setOnRefreshListener(new CreatedGamesRefreshListener(this));
		listView.setLoadMoreListener(new LoadMoreListener2(this));
		setLoadingListener(new CreatedGamesRetryListener(this));
		// Created over games itself, not a copy.
		adapter = new CreatedGamesAdapter(activity, games);
		listView.setAdapter(adapter);
		// Keyed listener; onDestroyView removes it by the same key, so a recreated view replaces
		// it instead of adding a second one.
		app.redDotManager.addListener("KEY_CREATE_GAME_NEW_COUNT", new CreatedGamesRedDotListener(this));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// The first page is requested only once the activity exists, because loadMore uses app,
		// activity and the loading views.
		refresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The edited game comes back from GameCreateActivity; the broadcast updates every list.
		if (requestCode == 10010 && resultCode == Activity.RESULT_OK && data != null) {
			GameUtils.broadcastGameInfoChanged((GameInfo) data.getSerializableExtra("game_info"));
		}
		// GameControlActivity answers 10047 when it deleted the game.
		if (requestCode == 10010 && resultCode == 10047) {
			refresh();
		}
	}

	/**
	 * Paired with the addListener in createContentView.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		app.redDotManager.removeListener("KEY_CREATE_GAME_NEW_COUNT");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastHelper.unregister(activity, receiver);
	}

	/**
	 * Resets only the page number; the games list is not cleared here, so rows stay visible until
	 * the reply arrives.
	 */
	final void refresh() {
		page = 1;
		loadMore();
	}

	/** Requests the current page (code 7004); nothing is sent without a logged-in user. */
	final void loadMore() {
		if (app.accountManager.getUser() == null) {
			return;
		}
		// The full loading screen appears only when nothing is listed yet. A refresh or next page
		// over filled rows leaves them visible.
		if (games.size() == 0) {
			showLoading();
			setLoadingProgress(1);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// The page number goes in the "hits" parameter. For example, after refresh this is "1".
		params.put("hits", String.valueOf(page));
		params.put("uid", String.valueOf(app.accountManager.getUser().getId()));
		// GET request tagged 7004. Its body is parsed with MyCreatedGameType's type and delivered
		// to the shared callback.
		HttpExecutor.execute(new HttpResponse2(7004, "m=gamev2&a=gameWithmeCreate", params,
				callback, new MyCreatedGameType().getType(), HttpRequest.HttpMethod.GET));
	}

	/** Replaces the listed game that has the same id; the caller rebinds the adapter. */
	final void updateGame(GameInfo info) {
		for (int i = 0; i < games.size(); i++) {
			if (games.get(i).getGame_id().equals(info.getGame_id())) {
				games.set(i, info);
				break;
			}
		}
	}

	/** Copies each game's comment counts onto it; mutates and returns the same list. */
	static List<GameInfo> mergeGames(List<GameInfo> list, List<MyGameComment> comments) {
		if (comments == null) {
			return list;
		}
		for (GameInfo game : list) {
			for (MyGameComment comment : comments) {
				if (game.getGame_id().equals(String.valueOf(comment.getGame_id()))) {
					game.setComment_news(comment.getComment_news());
					game.setComment_totls(comment.getComment_total());
				}
			}
		}
		return list;
	}

	/** Deletes the game on the server (code 306); the callback drops it from the list. */
	static void deleteGame(CreatedGamesFragment fragment, GameInfo info) {
		if (!AppUtil.isNetworkAvailable(fragment.activity)) {
			PoastToast.createToast(fragment.activity, R.string.toast_network_unavailable).show();
			return;
		}
		fragment.selectedGame = info;
		ServerApi.getInstance(fragment.activity).deleteGame(info, fragment.callback);
	}
}
