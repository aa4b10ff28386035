/*
 * Lists the user's clubs page by page in a refreshable list and keeps them in clubList, which
 * MyClubAdapter reads directly. onCreate wires the list, the add/create buttons and the retry
 * action to listener classes. Those classes call back into refreshClubList and requestClubList. It
 * also registers one local receiver for two actions and starts the first load with the loading
 * dialog up. Each request passes pageIndex and pageSize and hands its answer to
 * MyClubListCallback. pageIndex and canLoadMore carry the paging state from one request to the
 * next.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.MyClubBean;
import com.soltebex.xiawan.lib.adapter.ViewHolderAdapter;
import com.soltebex.xiawan.lib.adapter.ViewHolders;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.DialogBuilder;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.FanrRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The clubs I created, run or joined (8002, 20 a page), with pull-to-refresh and load-more. A row
 * opens the club's home; its buttons edit the club, copy its code, or open delete/quit/share.
 */
public class MyClubActivity extends SwipeBackActivity {
	/**
	 * The same list is handed to MyClubAdapter in its constructor, so a change to it shows up in
	 * the rows once the adapter is notified.
	 */
	List<MyClubBean>			clubList	= new ArrayList<MyClubBean>();
	MyClubAdapter				clubAdapter;
	FanrRefreshListView			clubListView;
	View						emptyView;
	/**
	 * Starts false; requestClubList sets it to true whenever it skips a request for lack of
	 * network.
	 */
	boolean						canLoadMore	= false;
	/**
	 * 1-based page number that requestClubList sends as is; refreshClubList puts it back to 1.
	 */
	int							pageIndex	= 1;
	final int					pageSize	= 20;
	/**
	 * Kept so onDestroy can unregister the same instance that onCreate registered.
	 */
	private MyClubRefreshReceiver	refreshReceiver;

	// Opens the club's home page with what the row already knows
	static void openClubDetail(MyClubActivity activity, String desc, String name, String logo, String clubId,
			int status, String schoolName) {
		Intent intent = new Intent(activity, ClubHomeIndexActivity.class);
		intent.putExtra("desc", desc);
		intent.putExtra("clubname", name);
		intent.putExtra("logo", logo);
		intent.putExtra("club_id", clubId);
		// The status int goes out as a String, so the receiving screen has to read it with
		// getStringExtra, not getIntExtra.
		intent.putExtra("status", String.valueOf(status));
		intent.putExtra("school", schoolName);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_club);
		setTitleText("我的社团");
		clubListView = (FanrRefreshListView) findViewById(R.id.lv_my_club);
		emptyView = findViewById(R.id.rl_empty);
		clubAdapter = new MyClubAdapter();
		clubListView.setAdapter(clubAdapter);
		clubListView.setOnRefreshListener(new MyClubRefreshListener(this));
		clubListView.setLoadMoreListener(new MyClubLoadMoreListener(this));
		clubListView.setOnItemClickListener(new MyClubItemClickListener(this));
		findViewById(R.id.tv_add_club).setOnClickListener(new AddClubClickListener(this));
		findViewById(R.id.tv_create_club).setOnClickListener(new CreateClubClickListener(this));
		setLoadingListener(new MyClubRetryListener(this));
		refreshReceiver = new MyClubRefreshReceiver(this);
		// One receiver instance listens for both actions.
		LocalBroadcastHelper.register(this, refreshReceiver, "com.soltebex.xiawan.my_club_refresh",
				"com.soltebex.xiawan.game.my_club_add");
		// The dialog goes up before the first request; the offline path in requestClubList takes
		// it down again with hideLoading.
		showLoadingDialog();
		requestClubList();
	}

	final void refreshClubList() {
		// Reset before the call because requestClubList sends whatever page number pageIndex holds
		// at that moment.
		pageIndex = 1;
		requestClubList();
	}

	final void requestClubList() {
		// Offline: the pull-to-refresh spinner and the loading dialog are both stopped so the
		// screen is not left spinning, and load-more stays allowed.
		if (!AppUtil.isNetworkAvailable(this)) {
			clubListView.setRefreshing(false);
			hideLoading();
			canLoadMore = true;
			showToast(R.string.toast_network_unavailable);
			return;
		}
		// The result, success or failure, arrives in MyClubListCallback, which gets this activity
		// to reach its fields.
		ServerApi.ClubApi.getMyClubs(pageIndex, pageSize, false, new MyClubListCallback(this));
	}

	final void showEmptyView() {
		// The list is GONE while the empty panel shows, which takes pull-to-refresh out of view as
		// well.
		emptyView.setVisibility(View.VISIBLE);
		clubListView.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the receiver no longer holds this activity
		// once it is destroyed.
		LocalBroadcastHelper.unregister(this, refreshReceiver);
	}

	/**
	 * Binds each MyClubBean of clubList to item_my_club; the row listeners receive this adapter
	 * and reach the activity through its activity field.
	 */
	final class MyClubAdapter extends ViewHolderAdapter {
		final MyClubActivity	activity	= MyClubActivity.this;
		DialogBuilder			dialogBuilder;

		MyClubAdapter() {
			super(MyClubActivity.this, clubList, R.layout.item_my_club);
		}

		@Override
		public final void bindView(int position, ViewHolders.ViewHolder holder) {
			MyClubBean club = (MyClubBean) getItem(position);
			ImageLoaderUtils.displayAvatar(holder.findImageView(R.id.iv_club_logo), AppUtil.toAbsoluteUrl(club.getLogo()));
			holder.findTextView(R.id.tv_club_name).setText(club.getName());
			holder.findTextView(R.id.tv_club_school).setText(club.getSchool_name());
			holder.findTextView(R.id.tv_club_code).setText(club.getUnique_code());
			// A new listener on every bind ties the click to this row's club; otherwise a recycled
			// row would still act on the club it last showed.
			holder.findView(R.id.tv_club_code).setOnClickListener(new CopyUniqueCodeClickListener(this, club));
			// Only the creator and the admins (relation 1 and 3) may edit, as for delete
			boolean canManage = club.getRelation() == 1 || club.getRelation() == 3;
			holder.findView(R.id.iv_club_edit).setVisibility(canManage ? View.VISIBLE : View.GONE);
			// The listener is set even when the icon is hidden; a GONE view receives no clicks.
			holder.findView(R.id.iv_club_edit).setOnClickListener(new EditClubClickListener(this, club));
			holder.findView(R.id.iv_club_more).setOnClickListener(new MyClubMoreClickListener(this, club, holder));
		}
	}
}
