/*
 * Runs a game search screen: the text in searchInput is sent as a paged GET request, and
 * responseCallback handles the reply while SearchResultAdapter renders the results list. Past
 * keywords are kept as a JSON string array under the key "game_search_history" in an
 * EncryptedFileCache. They are read once in onCreate and rewritten by saveSearchHistory, which
 * keeps the newest keyword first. The page, pageSize and hasMore fields carry paging state between
 * search, resetPage and the listeners built in onCreate. setLoadingState chooses whether the
 * loading view or the empty view is showing.
 */
package com.soltebex.xiawan.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameBrief;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.cache.EncryptedFileCache;
import com.soltebex.xiawan.lib.adapter.ViewHolderAdapter;
import com.soltebex.xiawan.lib.adapter.ViewHolders.ViewHolder;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.GameListTypeToken;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.activityresult.ClearTextClickListener;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.AnanFooterRefreshListView;
import com.soltebex.xiawan.widget.AnanLoadingView;
import com.soltebex.xiawan.widget.PoastToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameSearchActivity extends SwipeBackActivity {
	EditText searchInput;
	View clearButton;
	private View closeButton;
	private View searchButton;

	ListView searchHistoryList;
	private AnanLoadingView loadingView;
	View emptyView;
	ArrayAdapter<String> historyAdapter;
	EncryptedFileCache cacheStore;

	AnanFooterRefreshListView resultList;
	SearchResultAdapter resultAdapter;
	/**
	 * The same list object is handed to resultAdapter in onCreate, so it must be changed in place
	 * rather than replaced for the adapter to see the changes.
	 */
	ArrayList<GameBrief> results=new ArrayList<GameBrief>();
	ArrayList<String> history=new ArrayList<String>();
	/**
	 * Page numbers start at 1, and resetPage puts this back to 1.
	 */
	int page = 1;
	/**
	 * Sent as the "count" parameter, so each request asks for at most 20 items.
	 */
	int pageSize = 20;
	boolean hasMore=true;
//http健回调
HttpCallback responseCallback=new SearchResultCallback(this);

	/**
	 * Sets the page and returns the same value, so a caller can reset the page and use the result
	 * in one expression.
	 */
	static int resetPage(GameSearchActivity activity) {
		activity.page = 1;
		return 1;
	}

	// 按输入框内容请求搜索结果
	static void search(GameSearchActivity activity) {
		// With no network no request is sent: the loading view is shown in state 2 and a toast is
		// displayed.
		if (!AppUtil.isNetworkAvailable(activity)) {
			activity.setLoadingState(2);
			activity.showLoading();
			PoastToast.createToast(activity, R.string.toast_network_unavailable).show();
		} else {
			AppUtil.hideKeyboard(activity);
			activity.setLoadingState(1);
			activity.showLoading();
			// The keyword is read from the input on every call, so a later page request reuses
			// whatever text the box holds at that moment.
			String keyword = activity.searchInput.getText().toString();
			int page = activity.page;
			int pageSize = activity.pageSize;
			HttpCallback callback = activity.responseCallback;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("key", keyword);
			params.put("page", String.valueOf(page));
			params.put("count", String.valueOf(pageSize));
			Type type = new GameListTypeToken().getType();
			HttpExecutor.execute(new HttpResponse2(7007, "m=gamev2&a=gameSearch", params, callback,
					type, HttpRequest.HttpMethod.GET));
		}
	}

	// 把当前关键字移到搜索历史最前面并保存
	static void saveSearchHistory(GameSearchActivity activity) {
		String keyword = activity.searchInput.getText().toString();
		// Removing the keyword before inserting it keeps entries unique; for example [a, b, c]
		// with keyword b becomes [b, a, c].
		if (activity.history.contains(keyword)) {
			activity.history.remove(keyword);
		}
		activity.history.add(0, keyword);
		// The whole list is serialized and written each time, replacing the stored JSON.
		String historyJson = new Gson().toJson(activity.history);
		activity.cacheStore.writeCache("game_search_history", historyJson);
		// The notify works because historyAdapter was built over this same history list in
		// onCreate.
		activity.historyAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitleText("搜索");
		super.initActionBar();
		setContentView(R.layout.activity_game_search);
		// Opened with the same name as the key used for reading and writing,
		// "game_search_history".
		cacheStore = new EncryptedFileCache("game_search_history");
		
		// 初始化搜索历史
		searchHistoryList = (ListView) findViewById(R.id.search_history_list);
		// Added before setAdapter; the footer acts as the clear-history button.
		View footerLayout = LayoutInflater.from(this).inflate(R.layout.footer_city_history, null);
		searchHistoryList.addFooterView(footerLayout);
		searchHistoryList.setOnItemClickListener(new SearchHistoryItemClickListener(this));
		// 初始化搜索历史的Footer
		footerLayout.setOnClickListener(new ClearHistoryClickListener(this));

		String historyJson = cacheStore.readCache("game_search_history");
		// When nothing is stored, the field keeps its initial empty list.
		if (!TextUtils.isEmpty(historyJson)) {
			Type type = new SearchHistoryTypeToken(this).getType();
			history = (ArrayList<String>) new Gson().fromJson(historyJson,type);
		}
		// The adapter is attached even with no history, so saving or clearing can notify it; the
		// list stays hidden while empty.
		historyAdapter = new ArrayAdapter<String>(this,
				R.layout.inflate_game_search_history_item, R.id.search_history_text, this.history);
		searchHistoryList.setAdapter(historyAdapter);
		if (!this.history.isEmpty()) {
			// 显示搜过的结果
			searchHistoryList.setVisibility(View.VISIBLE);
		}

		//搜索
		resultList = (AnanFooterRefreshListView) findViewById(R.id.game_search_result);
		resultList.setFooterDividersEnabled(false);
		resultList.setOnItemClickListener(new SearchResultItemClickListener(this));
		resultList.setOnLoadMoreListener(new SearchLoadMoreListener(this));
		resultAdapter = new SearchResultAdapter(this, results);
		resultList.setAdapter(resultAdapter);

		//search
		searchButton = findViewById(R.id.btn_search);
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		searchInput = (EditText) findViewById(R.id.search_input);
		// Sets the soft keyboard's action button to the search action.
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);	
		searchInput.setOnKeyListener( new SearchKeyListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher2(this));
		
		//clean
		clearButton = findViewById(R.id.input_clear_iv);
		// Hidden at start, since the input begins empty.
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new ClearTextClickListener(searchInput));
		
		//close
		closeButton = findViewById(R.id.search_close);
		closeButton.setOnClickListener(new BackClickListener2(this));
	
	    
		// These two views are looked up last, so showLoading and setLoadingState must not run
		// before onCreate reaches this point.
		loadingView = (AnanLoadingView) findViewById(R.id.loading_view);
		emptyView = findViewById(R.id.rl_empty);
		
		setLoadingListener(new LoadingRetryListener(this));
	}

	
	final class SearchResultAdapter extends ViewHolderAdapter{

		public SearchResultAdapter(Context context, List<?> data) {
			super(context, data, R.layout.game_search_result_item);
		}

		@Override
		public final void bindView(int position, ViewHolder holder) {
			GameBrief data=(GameBrief)getItem(position);
			holder.findTextView(R.id.tv_game_title).setText(data.getGame_name());
			holder.findTextView(R.id.tv_game_school).setText(data.getSchool_name());
			// The numeric type is mapped through GAME_TYPE.getById to its display name.
			holder.findTextView(R.id.tv_game_type).setText(GameInfo.GAME_TYPE.getById(data.getType()).getTypeName());
			holder.findTextView(R.id.tv_game_status).setText(GameUtils.getStatusText(GameSearchActivity.this.context, data));
			// Finished games use the text_88 color and every other state uses text_67cdb7; both
			// branches set the color because list rows are reused.
			if(GameUtils.getGameState(data)==GameInfo.STATE.FINISHED){
				holder.findTextView(R.id.tv_game_status).setTextColor(getResources().getColor(R.color.text_88));				
			}else{
				holder.findTextView(R.id.tv_game_status).setTextColor(getResources().getColor(R.color.text_67cdb7));	
			}
			holder.findImageView(R.id.iv_sponsor_flag).setVisibility(data.isSubscription()?View.VISIBLE:View.GONE);
			// The picture path is made absolute before it is given to the image loader.
			String picUrl=AppUtil.toAbsoluteUrl(data.getDesc_pic());
			ImageLoaderUtils.displayGamePost(holder.findImageView(R.id.iv_game_post), picUrl);
		}
		
	}
	

	@Override
	public final void showLoading() {
		// Unlike hideLoading, this does not call the superclass method; it only toggles this
		// screen's own loading view.
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void hideLoading() {
		super.hideLoading();
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public final void setLoadingState(int state) {
		loadingView.setState(state);
		// State 0 shows the empty view and hides the loading view; any other value, such as 1
		// while searching or 2 when offline, does the reverse. The state is passed to the loading
		// view first in every case.
		if (state == 0) {
			emptyView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void setLoadingListener(AnanLoadingView.RetryListener listener) {
		loadingView.setRetryListener(listener);
	}

	
}
