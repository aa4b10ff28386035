/*
 * Shows a paged, filterable game list fetched from the server and keeps it in step with app-wide
 * broadcasts. allGames holds what the server returned, and shownGames, which the adapter displays,
 * is a copy narrowed locally by the period and fee filters; school and type are sent with each
 * request instead. Four filter buttons each open a PopupListWindow whose dismiss listener records
 * the close time that onClick checks. School choices are loaded by a background SchoolLoadThread.
 * onAttach stores the activity and registers the receiver, onCreate starts the loader,
 * createContentView builds views and listeners, and onActivityCreated runs the first refresh.
 */
package com.soltebex.xiawan.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.animation.ViewSlideAnimation;
import com.soltebex.xiawan.beans.GameBrief;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.GameInfo.GAME_TYPE;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.lib.adapter.ViewHolderAdapter;
import com.soltebex.xiawan.lib.adapter.ViewHolders;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.CollectionUtils;
import com.soltebex.xiawan.util.FileChecker;
import com.soltebex.xiawan.util.GameFilterUtils.FilterFee;
import com.soltebex.xiawan.util.GameFilterUtils.FilterPeriod;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.util.Logger;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.AnanLoadingView;
import com.soltebex.xiawan.widget.FanrRefreshListView;
import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.PopupListWindow;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GameSortFragment extends TitleBarFragment implements
		View.OnClickListener {
	/**
	 * Log tag here and in GameEventReceiver.
	 */
	protected static final String TAG = GameSortFragment.class.getSimpleName();
	FanrRefreshListView listView;
	GameListAdapter adapter;
	/**
	 * Every game received for the current query; applyFilters copies from it.
	 */
	List<GameBrief> allGames = new ArrayList<GameBrief>();
	/**
	 * The list object given to GameListAdapter and passed again through setItems after changes;
	 * rebuilt by applyFilters and edited in place by updateGame and removeGame.
	 */
	List<GameBrief> shownGames = new ArrayList<GameBrief>();
	/**
	 * Sort code passed unchanged to getGameList.
	 */
	private int sortType = 0;
	/**
	 * 1-based page index sent with each request; refresh resets it to 1.
	 */
	int page = 1;
	int pageSize = 40; 
	boolean hasMoreData = true;

	/**
	 * Current filter choices: type and school go to the server in requestGames, while period and
	 * fee are applied locally by applyFilters.
	 */
	GAME_TYPE selectedType = GAME_TYPE.ALL;
	FilterPeriod selectedPeriod = FilterPeriod.ALL;
	FilterFee selectedFee = FilterFee.ALL;
	/**
	 * Set in onCreate to an id-0 placeholder; requestGames sends its id.
	 */
	SchoolBean selectedSchool;
	/**
	 * Filled by SchoolLoadThread on its own thread and read by SchoolFilterAdapter.
	 */
	ArrayList<SchoolBean> schoolList = new ArrayList<SchoolBean>();

	/**
	 * Replaced by a new thread on each city change, since a started thread cannot be started
	 * again.
	 */
	SchoolLoadThread schoolLoader;
	private BroadcastReceiver receiver;

	private AnanLoadingView loadingView;
	private View rootView;
	/**
	 * Receives every getGameList response; built once and reused for each page.
	 */
	HttpCallback requestCallback;

	/**
	 * Builds the loader thread, receiver and response handler up front so onAttach and onCreate
	 * find them ready.
	 */
	public GameSortFragment() {
		schoolLoader = new SchoolLoadThread();
		receiver = new GameEventReceiver(this);
		requestCallback = new GameListHandler(this);
	}

	Activity hostActivity;

	/**
	 * Slides filterPanel in over 200 ms; FilterAnimationListener sets animating while it runs and
	 * panelReady when it ends.
	 */
	static void showFilterPanel(GameSortFragment fragment) {
		ViewSlideAnimation animation = new ViewSlideAnimation(fragment.filterPanel, 1);
		animation.setDuration(200L);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setAnimationListener(new FilterAnimationListener(fragment));
		fragment.filterPanel.startAnimation(animation);
	}

	/**
	 * Slides filterPanel back out over 150 ms, with AnimationStateListener attached.
	 */
	static void hideFilterPanel(GameSortFragment fragment) {
		ViewSlideAnimation animation = new ViewSlideAnimation(fragment.filterPanel, 0);
		animation.setDuration(150L);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setAnimationListener(new AnimationStateListener(fragment));
		fragment.filterPanel.startAnimation(animation);
	}

	/** Rebuilds the shown list from all games using the selected period and fee filters. */
	static void applyFilters(GameSortFragment fragment) {
		// Copying first keeps every server result in allGames, so a new period or fee choice can
		// be reapplied from the full set.
		fragment.shownGames.clear();
		fragment.shownGames.addAll(fragment.allGames);
		fragment.selectedPeriod.filter(fragment.shownGames);
		fragment.selectedFee.filter(fragment.shownGames);
	}

	/**
	 * Shows the empty_bg drawable behind an empty list and the plain bg_f2 color otherwise, so it
	 * must run after shownGames changes.
	 */
	static void updateListBackground(GameSortFragment fragment) {
		if (fragment.shownGames.isEmpty()) {
			fragment.listView.getRefreshableView().setBackgroundResource(R.drawable.empty_bg);
		} else {
			fragment.listView.getRefreshableView().setBackgroundColor(
					fragment.getResources().getColor(R.color.bg_f2));
		}
	}

	/**
	 * Stores the host activity and registers the receiver for the six game, login, exit and city
	 * actions; onDestroy unregisters it with the same activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = getActivity();
		LocalBroadcastHelper.register(hostActivity, receiver,
				"com.soltebex.xiawan.game_deleted",
				"com.soltebex.xiawan.game_info_changed", "com.soltebex.xiawan.logined",
				"com.soltebex.xiawan.appexit", "com.soltebex.xiawan.city_changed",
				"com.soltebex.xiawan.game_created");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach runs before onCreate, so hostActivity is already set when the thread needs it
		// for the asset fallback.
		schoolLoader.start();

		// Id 0 matches the all-schools entry SchoolLoadThread puts first, so that entry starts
		// highlighted in the school popup.
		selectedSchool = new SchoolBean();
		selectedSchool.setId(0);
		selectedSchool.setSchool("全部学校");

	}

	/**
	 * Inflates the layout, wires the list and filter buttons, and creates the four popups on first
	 * use.
	 */
	@Override
	public final View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_game_sort, container,
				false);
		listView = (FanrRefreshListView) rootView
				.findViewById(R.id.lv_game_list);
		View view = new View(hostActivity);
		// Adds a 48 dp spacer header, marked not selectable, only when the list has no header yet.
		if (listView.getHeaderViewsCount() == 0) {
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					DensityUtils.dpToPx(48.0F, activity)));

			listView.addHeaderView(view, null, false);
		}
		// The adapter holds the shownGames list object itself, which later setItems calls pass
		// back in.
		adapter = new GameListAdapter(hostActivity, shownGames);

		listView.setAdapter(adapter);

		listView.setOnTouchListener(new ListTouchListener(this));

		listView.setOnScrollListener(new ListScrollListener(this));

		listView.setOnRefreshListener(new RefreshListener(this));

		listView.setLoadMoreListener(new LoadMoreListener(this));

		listView.setOnItemClickListener(new GameItemClickListener(this));

		loadingView = (AnanLoadingView) rootView
				.findViewById(R.id.loading_view);

		// Must follow the loadingView lookup above, since setLoadingListener calls into
		// loadingView.
		this.setLoadingListener(new RetryListener(this));

		filterPanel = rootView.findViewById(R.id.filter_panel);
		schoolButton = rootView.findViewById(R.id.ll_school);
		schoolButton.setOnClickListener(this);
		typeButton = rootView.findViewById(R.id.ll_type);
		typeButton.setOnClickListener(this);
		periodButton = rootView.findViewById(R.id.ll_period);
		periodButton.setOnClickListener(this);
		feeButton = rootView.findViewById(R.id.ll_fee);
		feeButton.setOnClickListener(this);

		schoolText = (TextView) rootView.findViewById(R.id.tv_school);
		// Id 0 is the placeholder, so a generic label shows instead of a school name.
		if (selectedSchool.getId() == 0) {
			schoolText.setText("学校");
		} else {
			schoolText.setText(selectedSchool.getSchool());
		}
		typeText = (TextView) rootView.findViewById(R.id.tv_type);
		periodText = (TextView) rootView.findViewById(R.id.tv_period);
		feeText = (TextView) rootView.findViewById(R.id.tv_fee);

		// Each popup is built only while its field is null; it spans the screen width, hangs from
		// filterPanel and reports its close through its own dismiss listener.
		if (schoolPopup == null) {
			schoolPopup = new PopupListWindow(hostActivity);
			schoolPopup.anchorView = filterPanel;
			schoolPopup.setAdapter(new SchoolFilterAdapter());
			schoolPopup.setPopupWidth(DensityUtils.getScreenSize(hostActivity).x);
			schoolPopup.setOnDismissListener(new SchoolDismissListener(this));
		}

		if (typePopup == null) {
			typePopup = new PopupListWindow(hostActivity);
			typePopup.anchorView = filterPanel;
			typePopup.setAdapter(new TypeFilterAdapter());
			typePopup.setPopupWidth(DensityUtils.getScreenSize(hostActivity).x);
			typePopup.setOnDismissListener(new TypeDismissListener(this));
		}

		if (periodPopup == null) {
			periodPopup = new PopupListWindow(hostActivity);
			periodPopup.anchorView = filterPanel;
			periodPopup.setAdapter(new PeriodFilterAdapter());
			periodPopup.setPopupWidth(DensityUtils.getScreenSize(hostActivity).x);
			periodPopup.setOnDismissListener(new PeriodDismissListener(this));
		}

		if (feePopup == null) {
			feePopup = new PopupListWindow(hostActivity);
			feePopup.anchorView = filterPanel;
			feePopup.setAdapter(new FeeFilterAdapter());
			feePopup.setPopupWidth(DensityUtils.getScreenSize(hostActivity).x);
			feePopup.setOnDismissListener(new FeeDismissListener(this));
		}

		setTitle("活动");
		return rootView;
	}

	/**
	 * Search icon for the title bar; OpenSearchClickListener handles its taps.
	 */
	@Override
	protected final View createRightView() {
		ImageView rightImageView;
		rightImageView = new ImageView(hostActivity);
		rightImageView
				.setImageResource(R.drawable.action_icon_search_sel);
		rightImageView.setOnClickListener(new OpenSearchClickListener(this));
		return rightImageView;
	}

	@Override
	public final void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void showContent() {
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Passes the state straight to loadingView; refresh passes 2 when offline with no games to
	 * show.
	 */
	@Override
	public final void setLoadingProgress(int percent) {
		loadingView.setState(percent);
	}

	@Override
	public final void setLoadingListener(AnanLoadingView.RetryListener listener) {
		loadingView.setRetryListener(listener);
	}

	/**
	 * The first load runs here, after createContentView, because refresh reads listView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refresh();
	}

	/**
	 * Unregisters with the activity stored in onAttach, matching the registration there.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastHelper.unregister(hostActivity, receiver);
	}

	/**
	 * Replaces the first entry with the same game id in each list by a GameBrief built from
	 * gameInfo, at the same index. It does not notify the adapter, so callers follow it with
	 * setItems.
	 */
	public final void updateGame(GameInfo gameInfo) {
		for (GameBrief game : allGames) {
			if (game.getGame_id().equals(gameInfo.getGame_id())) {
				int index = allGames.indexOf(game);
				allGames.remove(game);
				allGames.add(index, GameUtils.toGameBrief(gameInfo));
				// Leaving the loop here is required: the list was changed inside a for-each, and
				// the next iteration would throw ConcurrentModificationException.
				break;
			}
		}
		for (GameBrief game : shownGames) {
			if (game.getGame_id().equals(gameInfo.getGame_id())) {
				int index = shownGames.indexOf(game);
				shownGames.remove(game);
				shownGames.add(index, GameUtils.toGameBrief(gameInfo));
				break;
			}
		}
	}

	/**
	 * Removes the first entry matching gameId from both lists, then updates the adapter; an
	 * unknown id changes no list but setItems still runs.
	 */
	public final void removeGame(String gameId) {
		for (GameBrief game : allGames) {
			if (game.getGame_id().equals(gameId)) {
				allGames.remove(game);
				// As in updateGame, the loop must end right after changing the list.
				break;
			}
		}
		for (GameBrief game : shownGames) {
			if (game.getGame_id().equals(gameId)) {
				shownGames.remove(game);
				break;
			}
		}
		adapter.setItems(shownGames);
	}

	/**
	 * Row views of the four filter popups, cached in each row's tag by the filter adapters.
	 */
	final class ViewHolder {
		View container;
		ImageView icon;
		TextView nameText;
	}

	/**
	 * Unselects all four filter buttons so only the one about to open stays highlighted.
	 */
	private void clearFilterSelection() {
		schoolButton.setSelected(false);
		typeButton.setSelected(false);
		periodButton.setSelected(false);
		feeButton.setSelected(false);
	}

	/**
	 * Opens the tapped button's popup and dismisses the other three, or only unselects the button
	 * if it is already selected. A tap within 200 ms of that popup's last close is ignored, so it
	 * doesn't reopen right after closing; closed at t=1000 ms, a tap at 1150 returns, one at 1250
	 * opens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_school:
			if (!v.isSelected()) {
				if (System.currentTimeMillis() - this.schoolDismissTime < 200) {
					return;
				}
				clearFilterSelection();
				v.setSelected(true);
				this.schoolPopup.show();
				this.typePopup.popupWindow.dismiss();
				this.periodPopup.popupWindow.dismiss();
				this.feePopup.popupWindow.dismiss();
			} else {
				// A selected button's tap only clears its selected state here.
				v.setSelected(false);
			}
			break;
		case R.id.ll_type:
			if (!v.isSelected()) {
				if (System.currentTimeMillis() - this.typeDismissTime < 200) {
					return;
				}
				clearFilterSelection();
				v.setSelected(true);
				this.schoolPopup.popupWindow.dismiss();
				this.typePopup.show();
				this.periodPopup.popupWindow.dismiss();
				this.feePopup.popupWindow.dismiss();
			} else {
				v.setSelected(false);
			}
			break;
		case R.id.ll_period:
			if (!v.isSelected()) {
				if (System.currentTimeMillis() - this.periodDismissTime < 200) {
					return;
				}
				clearFilterSelection();
				v.setSelected(true);
				this.schoolPopup.popupWindow.dismiss();
				this.typePopup.popupWindow.dismiss();
				this.periodPopup.show();
				this.feePopup.popupWindow.dismiss();
			} else {
				v.setSelected(false);
			}
			break;
		case R.id.ll_fee:
			if (!v.isSelected()) {
				if (System.currentTimeMillis() - this.feeDismissTime < 200) {
					return;
				}
				clearFilterSelection();
				v.setSelected(true);
				this.schoolPopup.popupWindow.dismiss();
				this.typePopup.popupWindow.dismiss();
				this.periodPopup.popupWindow.dismiss();
				this.feePopup.show();
			} else {
				v.setSelected(false);
			}
			break;
		}
	}

	/**
	 * Restarts at page 1. With network it enables the list and requests; without it the list is
	 * disabled and either the loading view gets state 2 when no games are loaded, or a toast
	 * appears over the existing list.
	 */
	public final void refresh() {
		this.page = 1;
		if (AppUtil.isNetworkAvailable(activity)) {
			listView.setEnabled(true);
			this.requestGames();
		} else {
			listView.setEnabled(false);
			if (CollectionUtils.isEmpty(allGames)) {
				showLoading();
				setLoadingProgress(2);
			} else {
				PoastToast.createToast(activity, R.string.toast_network_unavailable).show();
			}
		}
	}

	/**
	 * Sends school id, area code, type id, sortType, page and pageSize; the reply goes to
	 * requestCallback. Period and fee are not sent, since applyFilters handles them locally.
	 */
	public final void requestGames() {
		// -1 goes out when the account has no city; otherwise the city code must be an integer
		// string, or parseInt throws NumberFormatException.
		int areaCode = -1;
		if (FanrApp.getInstance().accountManager.getCity() != null) {
			areaCode = Integer.parseInt(FanrApp.getInstance().accountManager.getCity()
					.getCode());
		}
		ServerApi.GameApi.getGameList(selectedSchool.getId(), areaCode,
				selectedType.getTypeId(), sortType, page, pageSize,
				this.requestCallback);
	}

	/**
	 * Created once in createContentView; onClick shows one and dismisses the rest.
	 */
	PopupListWindow schoolPopup;
	PopupListWindow typePopup;
	PopupListWindow periodPopup;
	PopupListWindow feePopup;

	/**
	 * Each holds System.currentTimeMillis() from its popup's last dismiss, compared in onClick.
	 */
	long schoolDismissTime;
	long typeDismissTime;
	long periodDismissTime;
	long feeDismissTime;

	View filterPanel;
	View schoolButton;
	View typeButton;
	View periodButton;
	View feeButton;

	TextView schoolText;
	TextView typeText;
	TextView periodText;
	TextView feeText;

	/**
	 * Set by FilterAnimationListener during and after the slide-in.
	 */
	boolean panelReady = true;
	boolean animating = false;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Binds each GameBrief from the list it was built with (shownGames) into a
	 * game_filter_list_item row.
	 */
	final class GameListAdapter extends ViewHolderAdapter {
		public GameListAdapter(Context context, List<?> items) {
			super(context, items, R.layout.game_filter_list_item);
		}

		@Override
		public final void bindView(int position, ViewHolders.ViewHolder holder) {
			GameBrief game = (GameBrief) getItem(position);
			holder.findTextView(R.id.tv_game_title).setText(game.getGame_name());
			holder.findTextView(R.id.tv_game_school).setText(game.getSchool_name());
			holder.findTextView(R.id.tv_game_status).setText(GameUtils.getStatusText(
									app, game));
			// Counts are turned into strings first, because setText with an int is read as a
			// string resource id.
			holder.findTextView(R.id.tv_member_count).setText(
					"" + game.getMembers_count());
			holder.findTextView(R.id.tv_read_count).setText(
					"" + game.getRead_number());
			holder.findTextView(R.id.tv_like_count).setText(
					"" + game.getLike_count());
			holder.findTextView(R.id.tv_game_status).setTextColor(GameSortFragment.this.getResources()
											.getColor(R.color.text_88));

			ImageView subscribe = holder.findImageView(R.id.iv_sponsor_flag);
			// The sponsor flag shows only for subscription games.
			subscribe.setVisibility(game.isSubscription() ? View.VISIBLE
					: View.GONE);
			String backUrl = AppUtil.toAbsoluteUrl(game.getDesc_pic());
			ImageLoaderUtils.displayGamePost(holder.findImageView(R.id.iv_game_post), backUrl);
		}
	}

	/**
	 * Lists schoolList and highlights the entry whose id equals selectedSchool's; the list is
	 * empty until SchoolLoadThread fills it.
	 */
	final class SchoolFilterAdapter extends BaseAdapter {
		// Outer fragment, used by the item click listeners
		final GameSortFragment owner = GameSortFragment.this;
		@Override
		public final int getCount() {
			return schoolList.size();
		}

		@Override
		public final Object getItem(int position) {
			return schoolList.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(hostActivity).inflate(
						R.layout.inflate_filter_item_rich, null);
				ViewHolder viewHolder = new ViewHolder();

				viewHolder.container = convertView.findViewById(R.id.container);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.filter_item_icon);
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.filter_item_name);
				convertView.setTag(viewHolder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			// A fresh listener is set on every bind because recycled rows come back with a
			// different position.
			holder.container.setOnClickListener(new SchoolClickListener(this, position));
			SchoolBean item = schoolList.get(position);
			holder.nameText.setSelected(selectedSchool.getId() == item.getId());
			holder.icon.setVisibility(View.GONE);
			holder.nameText.setText(item.getSchool());
			return convertView;
		}
	}

	/**
	 * Maps positions to types through GAME_TYPE.getById; the icon uses the type's selector
	 * drawable and is selected along with the name for the current type.
	 */
	final class TypeFilterAdapter extends BaseAdapter {
		// Outer fragment, used by the item click listeners
		final GameSortFragment owner = GameSortFragment.this;

		@Override
		public final int getCount() {
			return GAME_TYPE.values().length;
		}

		@Override
		public final Object getItem(int position) {
			return GAME_TYPE.getById(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(hostActivity).inflate(
						R.layout.inflate_filter_item_rich, null);
				ViewHolder viewHolder = new ViewHolder();

				viewHolder.container = convertView.findViewById(R.id.container);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.filter_item_icon);
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.filter_item_name);
				convertView.setTag(viewHolder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.container.setOnClickListener(new TypeFilterClickListener(this, position));
			GAME_TYPE item = GAME_TYPE.getById(position);
			holder.nameText.setSelected(selectedType == item);
			holder.nameText.setText(item.getTypeName());
			holder.icon.setBackgroundResource(item.getSelectorId());
			holder.icon.setSelected(selectedType == item);
			return convertView;
		}
	}

	/**
	 * Maps positions to fee options through FilterFee.createById and highlights the one identical
	 * to selectedFee.
	 */
	final class FeeFilterAdapter extends BaseAdapter {
		// Outer fragment, used by the item click listeners
		final GameSortFragment owner = GameSortFragment.this;

		@Override
		public final int getCount() {
			return FilterFee.values().length;
		}

		@Override
		public final Object getItem(int position) {
			return FilterFee.createById(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(hostActivity).inflate(
						R.layout.inflate_filter_item_rich, null);
				ViewHolder viewHolder = new ViewHolder();

				viewHolder.container = convertView.findViewById(R.id.container);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.filter_item_icon);
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.filter_item_name);
				convertView.setTag(viewHolder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.container.setOnClickListener(new FeeFilterClickListener(this, position));
			FilterFee item = FilterFee.createById(position);
			holder.nameText.setSelected(selectedFee == item);
			holder.icon.setVisibility(View.GONE);
			holder.nameText.setText(item.name);
			return convertView;
		}
	}

	/**
	 * Maps positions to period options through FilterPeriod.createById and highlights the one
	 * identical to selectedPeriod.
	 */
	final class PeriodFilterAdapter extends BaseAdapter {
		// Outer fragment, used by the item click listeners
		final GameSortFragment owner = GameSortFragment.this;

		@Override
		public final int getCount() {
			return FilterPeriod.values().length;
		}

		@Override
		public final Object getItem(int position) {
			return FilterPeriod.createById(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(hostActivity).inflate(
						R.layout.inflate_filter_item_rich, null);
				ViewHolder viewHolder = new ViewHolder();

				viewHolder.container = convertView.findViewById(R.id.container);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.filter_item_icon);
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.filter_item_name);
				convertView.setTag(viewHolder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.container.setOnClickListener(new PeriodFilterClickListener(this, position));
			FilterPeriod item = FilterPeriod.createById(position);
			holder.nameText.setSelected(selectedPeriod == item);
			holder.icon.setVisibility(View.GONE);
			holder.nameText.setText(item.name);
			return convertView;
		}
	}

	/**
	 * Parses a JSON school list with Gson, keeps only schools in the account's city, and rebuilds
	 * schoolList with the all-schools entry first.
	 */
	final class SchoolLoadThread extends Thread {
		@Override
		public final void run() {
			ArrayList<SchoolBean> list = null;
			Gson gson = new Gson();
			try {
				String confPath = AppUtil.getAppDir() + File.separator
						+ "c2Nob29sX2xpc3Q=.conf";
				
				InputStream input = null;
				// A config file in the app directory takes precedence over the bundled
				// school_v4.json asset.
				if(FileChecker.fileExists(confPath)){
					input = new FileInputStream(new File(confPath));
					Logger.logInfo(TAG,"-----从SD卡读取school_list");
				} else{
					 input = hostActivity.getAssets().open(
							"school_v4.json");
					 Logger.logInfo(TAG,"-----从Assert读取school_list");
					}
				
				InputStreamReader inputReader = new InputStreamReader(input,
						"utf-8");

				list = gson.fromJson(inputReader,
						new SchoolListTypeToken(this).getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			schoolList.clear();
			CityItem city = app.accountManager.getCity();
			// This local shadows the field: it is the account's own school, used only for
			// ordering, not the filter choice.
			SchoolBean selectedSchool = app.accountManager.getSchool();
			int id = selectedSchool != null ? selectedSchool.getId() : 0;
			if (list != null) {
				// With city schools A(id 5), B(7), C(9) and account school 7, the loop gives [B,
				// A, C], and the all entry below makes it [all, B, A, C].
				for (SchoolBean school : list) {
					// With no city no school passes, leaving only the all entry.
					if (city != null && city.getCode().equals(school.getCode())) {
						// the user's own school is listed first
						if (id == school.getId()) {
							schoolList.add(0, school);
						} else { 
							schoolList.add(school);
						}
					}
				}
			}
			// Id 0 matches the initial selectedSchool, so this entry starts highlighted; its name
			// is prefixed with the city name, or with nothing when there is no city.
			SchoolBean all = new SchoolBean();
			all.setCity(city != null ? city.getCity() : null);
			all.setCode(city != null ? city.getCode() : null);
			all.setId(0);
			all.setSchool((city != null ? city.getCity() : "") + "全部学校");

			schoolList.add(0, all);
		}
	}

}
