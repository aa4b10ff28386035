/*
 * Shows a paged list of clubs for the user's school, with a back button and an add button that
 * opens a popup menu in the title bar. loadClubs resets page to 1 and works out a school id from
 * the logged-in user's record, falling back to the account's stored school. It then calls
 * requestClubs, which sends a GET whose outcome goes to requestCallback. Refresh, load-more,
 * retry, item-click and menu handling are delegated to separate listener objects that each receive
 * this fragment. A local broadcast receiver for school changes is registered in onAttach and
 * unregistered in onDestroy.
 */
package com.soltebex.xiawan.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.AddClubActivity;
import com.soltebex.xiawan.activity.CreateClubActivity;
import com.soltebex.xiawan.activity.MyClubActivity;
import com.soltebex.xiawan.beans.ClubBean;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.lib.adapter.ViewHolderAdapter;
import com.soltebex.xiawan.lib.adapter.ViewHolders;
import com.soltebex.xiawan.lib.http.ClubListResult;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.CollectionUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.FanrRefreshListView;
import com.soltebex.xiawan.widget.PoastToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClubListFragment extends TitleBarFragment {

	private View rootView2;
	FanrRefreshListView listView;
	ClubAdapter adapter;
	/**
	 * The same list object is handed to ClubAdapter in createContentView; updateListBackground and
	 * the offline branch of loadClubs test it for emptiness.
	 */
	List<ClubBean> clubs = new ArrayList<ClubBean>();
	/**
	 * Reset to 1 at the start of every loadClubs call and sent by requestClubs as the page
	 * parameter.
	 */
	int page = 1;
	int pageSize = 20;
	PopupWindow popupWindow ;
	private TextView createClubText ;
	private TextView myClubText;
	private TextView clubHelpText;
	private TextView addClubText;
	protected final int requestCode = 1234;
	boolean needsReload = true;
	/**
	 * Starts at -1; loadClubs overwrites it with the id it requests, which is 0 when neither the
	 * user record nor the account holds a school.
	 */
	int schoolId = -1;

	static void startMyClub(ClubListFragment fragment) {
		fragment.startActivity(new Intent(fragment.activity, MyClubActivity.class));
	}

	static void startAddClub(ClubListFragment fragment) {
		fragment.startActivity(new Intent(fragment.activity, AddClubActivity.class));
	}

	static void showClubHelp(ClubListFragment fragment) {
		AppUtil.openInnerBrowser("file:///android_asset/club_help.html", fragment.activity);
	}

	/** 列表为空时显示空白背景 */
	static void updateListBackground(ClubListFragment fragment) {
		// Uses listView, so it can only run after createContentView; an empty list shows the
		// empty_bg drawable, otherwise the plain bg_f2 colour.
		if (fragment.clubs.isEmpty()) {
			fragment.listView.getRefreshableView().setBackgroundResource(R.drawable.empty_bg);
		} else {
			fragment.listView.getRefreshableView().setBackgroundColor(
					fragment.getResources().getColor(R.color.bg_f2));
		}
	}

	@Override
	public final View createContentView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to container because the fragment machinery adds the returned
		// view itself.
		rootView2 = inflater.inflate(R.layout.fragment_club_list, container,
				false);
		listView = (FanrRefreshListView) rootView2.findViewById(R.id.list);
		adapter = new ClubAdapter(getActivity(), clubs);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ClubRefreshListener(this));
		listView.setLoadMoreListener(new ClubLoadMoreListener(this));
		listView.setOnItemClickListener(new ClubItemClickListener(this));
		setLoadingListener(new ClubRetryListener(this));
		setTitle("社团");
		return rootView2;

	}

	final class ClubAdapter extends ViewHolderAdapter {

		public ClubAdapter(Context context, List<?> list) {
			super(context, list, R.layout.item_club);
		}

		@Override
		public final void bindView(int position, ViewHolders.ViewHolder holder) {
			ClubBean club = (ClubBean) getItem(position);
			holder.findTextView(R.id.title).setText(club.getName());
			// Html.fromHtml strips the markup from the description. The U+FFFC object-replacement
			// characters it leaves where images were are removed so they do not show as boxes.
			holder.findTextView(R.id.info).setText(
					Html.fromHtml(club.getDesc()).toString()
							.replaceAll("\ufffc", ""));
			String logo = AppUtil.toAbsoluteUrl(club.getLogo());
			// A null or empty logo URL skips image loading for this row.
			if(!TextUtils.isEmpty(logo)){
				ImageLoaderUtils.displayAvatar(holder.findImageView(R.id.img), logo);
			}
		}
	}

	@Override
	protected final View createLeftView() {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setImageResource(R.drawable.icon_back);
		imageView.setOnClickListener(new ClubBackClickListener(this));
		return imageView;
	}

	@Override
	protected final View createRightView() {
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(R.drawable.action_icon_add_sel);
		imageView.setOnClickListener(new ClubPopupShowListener(this,activity,imageView));
		// The popup menu is built here and kept in popupWindow, which ClubPopupShowListener can
		// reach through the fragment it is given.
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_game_club_type, null);
        popupWindow = new PopupWindow(view, 
        		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setClippingEnabled(true);
        // A background drawable, even a transparent one, together with outside-touchable lets a
        // tap outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(
        		ClubListFragment.this.getResources().getColor(android.R.color.transparent)));
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.anim.alpha_plus);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
		createClubText = (TextView) view.findViewById(R.id.tv_create_club);
		myClubText = (TextView) view.findViewById(R.id.tv_my_club);
		addClubText = (TextView)view. findViewById(R.id.tv_add_club);
		clubHelpText = (TextView) view.findViewById(R.id.tv_club_help);
		createClubText.setOnClickListener(new ClubMenuRefreshListener(this));
		myClubText.setOnClickListener(new ClubMenuFirstItemListener(this));
		addClubText.setOnClickListener(new ClubMenuSecondItemListener(this));
		clubHelpText.setOnClickListener(new ClubMenuThirdItemListener(this));
		return imageView;
	}

	public final void startCreateClub() {
		startActivity(new Intent(activity, CreateClubActivity.class));
	}

	private BroadcastReceiver schoolChangedReceiver = new SchoolChangedReceiver(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastHelper.unregister(getActivity(),
				schoolChangedReceiver);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Paired with the unregister in onDestroy, so the receiver stays registered from attach
		// until the fragment is destroyed.
		LocalBroadcastHelper.register(getActivity(), schoolChangedReceiver,
				"com.soltebex.xiawan.school_changed");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load waits for onActivityCreated because loadClubs uses listView and the host
		// activity.
		loadClubs();
	}

	final void loadClubs() {
		page = 1;
		if (AppUtil.isNetworkAvailable(activity)) {
			listView.setRefreshing(true);
			// A logged-in user's own school_id wins, e.g. "12" gives 12. A null or "0" value, or
			// no login, falls back to the account's stored school, and to 0 if there is none.
			// Integer.parseInt throws on a non-numeric school_id.
			int schoolId = 0;
			if (FanrApp.getInstance().accountManager.isLoggedIn()) {
				String school = FanrApp.getInstance().accountManager
						.getUser().getSchool_id();
				if (school == null || "0".equals(school)) {

					SchoolBean schoolBean = FanrApp.getInstance().accountManager
							.getSchool();
					schoolId = schoolBean != null ? schoolBean.getId() : 0;
				} else {
					schoolId = Integer.parseInt(FanrApp.getInstance().accountManager
							.getUser().getSchool_id());
				}
			} else {
				SchoolBean schoolBean = FanrApp.getInstance().accountManager
						.getSchool();
				schoolId = schoolBean != null ? schoolBean.getId() : 0;
			}
			ClubListFragment.this.schoolId = schoolId;
			requestClubs(schoolId);
		} else {
			// Offline with nothing loaded shows the full loading view in its network-error state
			// (progress code 2). With rows already shown, only a toast appears and the list stays
			// visible.
			listView.setRefreshing(false);
			if (CollectionUtils.isEmpty(clubs)) {
				showLoading();
				// 网络错误状态
				setLoadingProgress(2);
			} else {
				PoastToast.createToast(activity, R.string.toast_network_unavailable)
						.show();
			}
		}
	}

	public final void requestClubs(int schoolId) {

		// Copies the paging fields; on a fresh load the query carries page=1, count=20 and the
		// given school_id, sent as a GET to the clubList action.
		int page = this.page;
		int pageSize = this.pageSize;
		HttpCallback requestCallback = this.requestCallback;
		HashMap<String, String> param;

		param = new HashMap<>();
		param.put("page", String.valueOf(page));
		param.put("count", String.valueOf(pageSize));
		param.put("school_id", String.valueOf(schoolId));
		String url = "m=club&a=clubList";
		// The Type from ClubListResult tells the HTTP layer what to parse the response into, and
		// requestCallback receives the outcome.
		Type type = new ClubListResult().getType();
		HttpResponse2 request = new HttpResponse2(8001, url, param, requestCallback, type,
				HttpRequest.HttpMethod.GET);
		HttpExecutor.execute(request);
	}

	/**
	 * Field initialisers run at construction, so this callback exists before any loadClubs call
	 * reaches requestClubs.
	 */
	HttpCallback requestCallback = new ClubHttpCallback(this);

}
