/*
 * Shows who has joined one game: an organizer header above a list of members, each with a nickname
 * and an avatar. onCreate reads the game and creator ids from the launch extras, binds the adapter
 * to the members field, installs a load-more listener, and starts the first fetch through
 * loadMembers. ServerApi answers through memberCallback, a handler built around this activity. The
 * static showGameAdmin reads the admin field, so admin must be set before it runs.
 */
package com.soltebex.xiawan.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameAdmin;
import com.soltebex.xiawan.beans.GameMember;
import com.soltebex.xiawan.lib.adapter.ViewHolderAdapter;
import com.soltebex.xiawan.lib.adapter.ViewHolders.ViewHolder;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.StringUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.util.imageloader.ImageOptionsBuilder;

import java.util.ArrayList;
import java.util.List;

public class JoinListActivity extends SwipeBackActivity {
	private ListView				listView;
	private String					gameId;
	private String					creatorUid;
	JoinMemberAdapter				memberAdapter;
	/**
	 * A single handler is created with the activity and reused for every loadMembers request.
	 */
	private HttpCallback			memberCallback	= new JoinListResponseHandler(this);
	GameAdmin						admin;
	/**
	 * The adapter is given this same list object, so the list instance is shared between the
	 * activity and the adapter.
	 */
	List<GameMember>				members			= new ArrayList<GameMember>();
	View							adminView;
	ImageView						adminAvatar;
	TextView						adminName;

	// Fills and shows the organizer header above the member list
	static void showGameAdmin(JoinListActivity activity) {
		// The organization name takes priority, and the personal name is used only when the
		// organization name is null or empty.
		if (!TextUtils.isEmpty(activity.admin.getOrg_name())) {
			activity.adminName.setText(activity.admin.getOrg_name());
		} else {
			activity.adminName.setText(activity.admin.getName());
		}
		// With no picture, the bundled admin icon is decoded and cropped to a circle locally, so
		// no network request is made.
		if (TextUtils.isEmpty(activity.admin.getPic())) {
			Bitmap bitmap = StringUtils.toCircleBitmap(BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.icon_game_admin));
			activity.adminAvatar.setImageBitmap(bitmap);
		} else {
			String url = AppUtil.toAbsoluteUrl(activity.admin.getPic());
			// The same admin icon is passed to the options builder, so it stands in for the remote
			// image.
			ImageLoaderUtils.displayWithBuilder(activity.adminAvatar, url, new ImageOptionsBuilder(
					R.drawable.icon_game_admin, -1));
		}
		activity.adminView.setVisibility(View.VISIBLE);
		// The header becomes visible and clickable only once this method runs; before that the
		// layout controls its visibility.
		activity.adminView.setOnClickListener(new JoinListAdminClickListener(activity));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_person_list);
		setTitleText(R.string.join_person);

		listView = (ListView) findViewById(R.id.lv_join_person_list);
		adminView = findViewById(R.id.rl_game_admin);
		adminAvatar = (ImageView) findViewById(R.id.iv_avatar_admin);
		adminName = (TextView) findViewById(R.id.tv_game_admin_name);

		// getExtras() returns null when the intent carries no extras, and the next line would then
		// throw a NullPointerException, so callers must always supply both ids.
		Bundle bundle = this.getIntent().getExtras();
		gameId = bundle.getString("game_id");
		creatorUid = bundle.getString("creator_uid");
		memberAdapter = new JoinMemberAdapter(this, members);
		listView.setAdapter(memberAdapter);
		// The listener is bound to this activity, so the loading view can call back into it, for
		// example to retry through loadMembers.
		setLoadingListener(new JoinListLoadMoreListener(this));
		setLoadingState(1);

		loadMembers();
	}

	final void loadMembers() {
		// back to the loading state, also after a failed load's retry
		setLoadingState(1);
		showLoading();
		ServerApi.getInstance(this).getGameMembers(gameId, creatorUid, memberCallback);
	}

	final class JoinMemberAdapter extends ViewHolderAdapter {

		public JoinMemberAdapter(Context context, List<?> list) {
			super(context, list, R.layout.activity_person_list_itemt);
		}

		@Override
		public final void bindView(int position, ViewHolder holder) {
			GameMember item = (GameMember) getItem(position);
			holder.findTextView(R.id.tv_members_name).setText(item.getNickname());
			// A new click listener is attached on every bind, because recycled rows must point at
			// the member now in that position.
			holder.findView(R.id.background).setOnClickListener(new JoinMemberClickListener(this, item));
			// A null avatar is turned into an empty string, so the loader never receives null.
			String avatarUrl = !TextUtils.isEmpty(item.getAvatar()) ? item.getAvatar() : "";
			ImageLoaderUtils.displayAvatar(holder.findImageView(R.id.iv_icon), avatarUrl);
		}
	}
}
