/*
 * Shows one tab page of a club screen whose only list row is a panel about the club's
 * administrator or its claim state. A placeholder header sits at list position 0, and onScroll
 * reports this page's scroll offset and tab index through scrollListener. onSelect moves the list
 * back to a given offset. A club passed to setClub is bound once the adapter exists, and an OK
 * result for request 111 marks the claim as in progress and binds the club again.
 */
package com.soltebex.xiawan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.ClubDetail;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.widget.FanrRefreshListView;

public final class LaunchGameListFragment extends HeaderScrollFragment
		implements AbsListView.OnScrollListener {
	private int position;
	private FanrRefreshListView listView;
	private ClubAdminAdapter adapter;
	private View rootView;
	private ClubDetail club;

	/**
	 * The tab index goes into the arguments so it survives fragment recreation; onCreate reads it
	 * back and onScroll sends it with each offset.
	 */
	public static HeaderScrollFragment newInstance(int position) {
		LaunchGameListFragment fragment = new LaunchGameListFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt("position");
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_launch_game_list,
				container, false);
		listView = (FanrRefreshListView) rootView
				.findViewById(R.id.listView);
		View headerPlaceHolder = inflater.inflate(
				R.layout.view_header_placeholder, listView, false);
		// Added as a header that cannot be selected, the placeholder takes position 0, which is
		// why onSelect positions row 1.
		listView.addHeaderView(headerPlaceHolder, null, false);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listView.setOnScrollListener(this);
		adapter = new ClubAdminAdapter();
		listView.setAdapter(adapter);
		if (club != null) {
			adapter.bindDetail(club);
		}
	}

	@Override
	public void onSelect(int top) {
		// A request for top 0 while the list is already past the header keeps the current
		// position; otherwise row 1 is placed top pixels below the list's top.
		if (top == 0 && listView.getFirstVisiblePosition() > 0)
			return;
		listView.setSelectionFromTop(1, top);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			View firstChild = view.getChildAt(0);
			int itemTop = 0;
			if (firstChild != null) {
				int firstPosition = view.getFirstVisiblePosition();
				// Estimated total scroll: the pixels of the first visible row above the top, plus
				// the header height once it is off-screen, plus the rows above it times this row's
				// height; e.g. position 1, top -30, row 400, header 200 gives 30+200+400=630.
				itemTop = -firstChild.getTop() + (firstPosition > 0 ? headerHeight : 0) + firstPosition
						* firstChild.getHeight();
			}
			scrollListener.onScroll2(itemTop, position);
		}
	}

	/**
	 * A club that arrives before onActivityCreated creates the adapter is bound there.
	 */
	public void setClub(ClubDetail club) {
		this.club = club;
		if (adapter != null) {
			adapter.bindDetail(club);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A resultCode of -1 is Activity.RESULT_OK; claim status 1 makes bindDetail show the
		// in-progress layout when create_uid is 0, without fetching the club again.
		if (requestCode == 111 && -1 == resultCode) {
			club.setClaim_status(1);
			setClub(club);
		}
	}

	/**
	 * An adapter with exactly one row, the admin panel built once in the constructor; bindDetail
	 * picks which of its four layouts is visible.
	 */
	final class ClubAdminAdapter extends BaseAdapter {

		// Outer fragment, used by ClaimClubClickListener
		final LaunchGameListFragment fragment = LaunchGameListFragment.this;
		private View headerView;
		private TextView adminNameView;
		private TextView adminPhoneView;
		private TextView adminQqView;
		private TextView adminEmailView;
		private View gotoAuthLayout;
		private View authOngoingLayout;
		private View authSucceedLayout;
		private View loadingPanel;
		private View gotoAuthButton;

		public ClubAdminAdapter() {
			this.headerView = LayoutInflater.from(getActivity()).inflate(
					R.layout.club_index_admin_item, null);

			// The minimum height is the screen height minus the status bar, the navigation bar and
			// 106dp, so the single row fills at least the rest of the screen.
			headerView.setMinimumHeight(DensityUtils.getScreenSize(activity).y
					- AppUtil.getStatusBarHeight(activity)
					- AppUtil.getNavigationBarHeight(activity)
					- DensityUtils.dpToPx(106.0F, activity));

			/* admin */
			loadingPanel = headerView.findViewById(R.id.rl_loading_panel);
			gotoAuthLayout = headerView.findViewById(R.id.ll_goto_anth);
			gotoAuthButton = headerView.findViewById(R.id.tv_goto_auth);
			authOngoingLayout = headerView.findViewById(R.id.ll_auth_ongoing);
			authSucceedLayout = headerView.findViewById(R.id.ll_auth_succeed);

			adminNameView = (TextView) headerView
					.findViewById(R.id.tv_admin_name);
			adminPhoneView = (TextView) headerView
					.findViewById(R.id.tv_admin_phone);
			adminQqView = (TextView) headerView.findViewById(R.id.tv_admin_qq);
			adminEmailView = (TextView) headerView
					.findViewById(R.id.tv_admin_email);
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The same view is returned on every call, and a view can have only one parent, so it
			// is detached from any other parent first.
			if (headerView.getParent() != null && headerView.getParent() != parent) {
				((ViewGroup) headerView.getParent()).removeView(headerView);
			}
			return headerView;
		}

		/**
		 * Shows only the success layout and fills the four contact fields, using "--" for each
		 * empty or null value.
		 */
		private void fillAdminInfo(ClubDetail info) {
			loadingPanel.setVisibility(View.GONE);
			gotoAuthLayout.setVisibility(View.GONE);
			authOngoingLayout.setVisibility(View.GONE);
			authSucceedLayout.setVisibility(View.VISIBLE);
			adminNameView
					.setText(TextUtils.isEmpty(info.getAdmin_name()) ? "--"
							: info.getAdmin_name());
			adminPhoneView
					.setText(TextUtils.isEmpty(info.getAdmin_phone()) ? "--"
							: info.getAdmin_phone());
			adminQqView.setText(TextUtils.isEmpty(info.getAdmin_qq()) ? "--"
					: info.getAdmin_qq());
			adminEmailView.setText(TextUtils.isEmpty(info.getAdmin_email()) ? "--"
					: info.getAdmin_email());
		}

		public void bindDetail(ClubDetail detail) {
			// With create_uid 0 the claim status picks the layout: 0 or 3 offers the claim button,
			// 1 shows in progress, 2 shows the admin details, and any other status leaves the
			// views unchanged. A nonzero create_uid always shows the admin details.
			if (detail.getCreate_uid() == 0) {
				switch (detail.getClaim_status()) {
				case 0:
				case 3: // go to auth
				{
					loadingPanel.setVisibility(View.GONE);
					gotoAuthLayout.setVisibility(View.VISIBLE);
					authOngoingLayout.setVisibility(View.GONE);
					authSucceedLayout.setVisibility(View.GONE);

					// Each bind replaces the button's listener, so it always acts on the most
					// recently bound club.
					gotoAuthButton.setOnClickListener(new ClaimClubClickListener(this, activity, detail));

					break;
				}
				case 1: // auth ongoing
				{
					loadingPanel.setVisibility(View.GONE);
					gotoAuthLayout.setVisibility(View.GONE);
					authOngoingLayout.setVisibility(View.VISIBLE);
					authSucceedLayout.setVisibility(View.GONE);
					break;
				}
				case 2: // auth succeed
				{
					fillAdminInfo(detail);
					break;
				}
				}
			} else {
				fillAdminInfo(detail);
			}

		}
	}
}
