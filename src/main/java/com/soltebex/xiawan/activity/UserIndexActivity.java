/*
 * Shows a user's profile page: a list header with the user's details and tags, followed by that
 * user's games. onCreate reads the user id and type from the intent, binds the header views and
 * sends four ServerApi requests: games, trend, interest and user info. All four report to one
 * shared requestCallback. While the list scrolls, onScroll fades the title bar in and moves the
 * nickname from the header into the title bar. The flags nameShown and titleShown track which copy
 * of the name is currently showing. A local receiver for tag-change broadcasts is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.soltebex.xiawan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.view.ViewPropertyAnimatorCompatSet;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.MyGameComment;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.lib.adapter.ViewHolderAdapter;
import com.soltebex.xiawan.lib.adapter.ViewHolders.ViewHolder;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.TagGroup;

import java.util.ArrayList;
import java.util.List;

public class UserIndexActivity extends SwipeBackActivity implements AbsListView.OnScrollListener  {

	private ListView listView;
	private View headerView;

	/**
	 * Backing list for gameAdapter, which is handed this same list object, so changes here are
	 * what the adapter reads.
	 */
	List<GameInfo> games = new ArrayList<GameInfo>();

	GameAdapter gameAdapter;
	
	TextView titleName;
	TextView userNameText;
	ImageView avatarImage;
	ImageView authImage;
	ImageView genderImage;
	TextView emptyHint;
	
	TagGroup trendTagGroup;
	TagGroup interestTagGroup;
	
	TextView interestEmptyHint;
	TextView trendEmptyHint;
	
	View trendEmptyPanel;
	View interestEmptyPanel;
	
	private View gotoSetInterest;

	private View gotoSetTrend;
	
	private View titleLayout;
	private View backButton;
	
	/**
	 * Keeps the running title animation so that a new one can cancel it before starting.
	 */
	private ViewPropertyAnimatorCompatSet titleAnimator;

	private int screenWidth;

	/**
	 * Starts as an empty bean; onCreate fills in only the id and type, and the remaining fields
	 * are shown later through showUserInfo.
	 */
	UserBean user = new UserBean();

	/**
	 * True only when someone is logged in and their id equals userId; with no logged-in user it
	 * returns false rather than dereferencing null.
	 */
	static boolean isCurrentUser(UserIndexActivity activity, int userId) {
		UserBean loginUser = activity.app.accountManager.getUser();
		return loginUser != null && loginUser.getId() == userId;
	}

	/**
	 * Copies activity.user into the header views. Sex 0 hides the gender icon, 1 shows the boy
	 * icon and any other value shows the girl icon. The birthday and hometown panels are hidden
	 * when their text is empty.
	 */
	static void showUserInfo(UserIndexActivity activity) {
		activity.avatarImage.setClickable(false);
		activity.titleName.setText(activity.user.getUser_nickname());
		activity.userNameText.setText(activity.user.getUser_nickname());
		activity.genderImage.setVisibility(activity.user.getSex() != 0 ? View.VISIBLE : View.GONE);
		activity.authImage.setVisibility(activity.user.isAuthSucceed() ? View.VISIBLE : View.GONE);
		if (activity.user.getSex() == 1) {
			activity.genderImage.setImageResource(R.drawable.icon_boy);
		} else {
			activity.genderImage.setImageResource(R.drawable.icon_girl);
		}
		String avatar = activity.user.getAvatar();
		activity.avatarImage.setVisibility(View.VISIBLE);
		ImageLoaderUtils.displayAvatar(activity.avatarImage, avatar);
		activity.schoolText.setText(activity.user.getSchool_name());
		activity.birthdayPanel.setVisibility(TextUtils.isEmpty(activity.user.getBirthday()) ? View.GONE : View.VISIBLE);
		activity.birthdayText.setText(activity.user.getBirthday());
		activity.hometownPanel.setVisibility(!TextUtils.isEmpty(activity.user.getHometown()) ? View.VISIBLE : View.GONE);
		activity.hometownText.setText(activity.user.getHometown());
	}

	/**
	 * Resets nameShown so that onScroll can again switch back to the header nickname; the return
	 * value is always false.
	 */
	static boolean clearNameShown(UserIndexActivity activity) {
		activity.nameShown = false;
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_user_index);
		screenWidth = DensityUtils.getScreenSize(this).x;
		setupWindow();
		// A missing organizer_uid becomes -1 and is used as is; a missing user_type defaults to 2.
		int userId = getIntent().getIntExtra("organizer_uid", -1);
		int userType = getIntent().getIntExtra("user_type", 2);
		// Only a negative user type is rejected, and rejecting it crashes the screen with a
		// RuntimeException.
		if(userType < 0) {
			throw new RuntimeException("-----intent data arg error");// 必需传入参数
		}
		user.setId(userId);
		user.setUser_type(userType);
		user = user;
		
		listView = (ListView) findViewById(R.id.listview);
		this.backButton = findViewById(R.id.iv_title_back);
		backButton.setOnClickListener(new UserIndexCloseListener(this));
		titleName = (TextView) findViewById(R.id.title_name);
		this.titleLayout = findViewById(R.id.title_layout);
		// inflate顶部的个人简介和个人标签
		headerView = LayoutInflater.from(this).inflate(R.layout.header_user_index, null);
		// The header is added before setAdapter, and passing false makes it unselectable, so taps
		// on it produce no item click.
		listView.addHeaderView(headerView, null, false);
		gameAdapter = new GameAdapter(this, games);
		listView.setAdapter(gameAdapter);
		
		// pageIndex is already 1 here because field initializers run when the activity is
		// constructed, before onCreate.
		ServerApi.getInstance(this).createGameWithMe(requestCallback, pageIndex, String.valueOf(user.getId()));
		
		userNameText = (TextView) headerView.findViewById(R.id.tv_user_name);
		avatarImage = (ImageView) headerView.findViewById(R.id.iv_avatar);
		authImage = (ImageView) headerView.findViewById(R.id.iv_auth_success);
		genderImage = (ImageView) headerView.findViewById(R.id.iv_gender);
		
		interestEmptyHint = (TextView) headerView.findViewById(R.id.tv_interest_empty_hint);
		trendEmptyHint = (TextView) headerView.findViewById(R.id.tv_trend_empty_hint);
		
		trendTagGroup = (TagGroup) headerView.findViewById(R.id.trend_tag_group);
		interestTagGroup = (TagGroup) headerView.findViewById(R.id.interest_tag_group);
		
		interestEmptyPanel = headerView.findViewById(R.id.interest_empty_panel);
		trendEmptyPanel = headerView.findViewById(R.id.trend_empty_panel);
		
		gotoSetInterest = headerView.findViewById(R.id.tv_goto_set_interest);
		gotoSetTrend = headerView.findViewById(R.id.tv_goto_set_trend);
		
		gotoSetInterest.setOnClickListener(panelClickListener);
		gotoSetTrend.setOnClickListener(panelClickListener);
		
		schoolPanel = headerView.findViewById(R.id.user_index_school_panel);
		birthdayPanel = headerView.findViewById(R.id.user_index_birthday_panel);
		hometownPanel = headerView.findViewById(R.id.user_index_hometown_panel);
		
		schoolText = (TextView) headerView.findViewById(R.id.tv_school);
		birthdayText = (TextView) headerView.findViewById(R.id.tv_birthday);
		hometownText = (TextView) headerView.findViewById(R.id.tv_hometown);

		// Both calls are requests to the server: the first fetches the user's trend data and the
		// second the interest data, each answered through requestCallback.
		this.subscribeUserData();

		this.unsubscribeUserData();
		// The header counts as list position 0, so the item listener receives positions offset by
		// one from the games list.
		listView.setOnItemClickListener(new UserIndexGameItemClickListener(this));
		
		// Footer layout
		LinearLayout footerLayout = new LinearLayout(UserIndexActivity.this);
		footerLayout.setBackgroundColor(getResources().getColor(R.color.white));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		emptyHint = new TextView(UserIndexActivity.this);
		emptyHint.setLayoutParams(layoutParams);
		emptyHint.setTextColor(getResources().getColor(R.color.text_88));
		emptyHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		emptyHint.setGravity(Gravity.CENTER_HORIZONTAL);
		emptyHint.setPadding(0, 0, 0, DensityUtils.dpToPx(12, UserIndexActivity.this));
		emptyHint.setText("暂时没有活动！");
		emptyHint.setVisibility(View.GONE);
		footerLayout.addView(emptyHint);
		footerLayout.setPadding(0, 0, 0, DensityUtils.dpToPx(16, UserIndexActivity.this));
		// The footer holds the empty-list hint, which starts hidden, and is added as unselectable
		// with its divider turned off.
		listView.addFooterView(footerLayout, null, false);
		listView.setFooterDividersEnabled(false);
		listView.setOnScrollListener(this);
		// The user details are requested with the id and type taken from the intent; this reply
		// also arrives at the shared requestCallback.
		ServerApi.getInstance(this).getUserInfo(user.getId(), user.getUser_type(), requestCallback);
		
		// Subscribes to the interest-tag and trend-tag change actions; the matching unregister is
		// in onDestroy.
		LocalBroadcastHelper.register(this, tagChangeReceiver, "com.soltebex.xiawan.game.interest_tag_changed", "com.soltebex.xiawan.game.trend_tag_changed");
	}
	
	/**
	 * Page number sent with the games request; it starts at 1.
	 */
	private int pageIndex = 1;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastHelper.unregister(this, tagChangeReceiver);
	}
	
	/**
	 * These listener and callback fields are created when the activity is constructed, so they
	 * already exist when onCreate passes them to views and requests.
	 */
	private BroadcastReceiver tagChangeReceiver = new UserIndexBroadcastReceiver(this);

	private View.OnClickListener panelClickListener = new UserIndexTagsClickListener(this);

	HttpCallback requestCallback = new UserIndexResponseHandler(this);

	TextView schoolText;
	TextView birthdayText;
	TextView hometownText;
	
	private View schoolPanel;
	View birthdayPanel;
	View hometownPanel;

    public final void subscribeUserData() {
    	ServerApi.GameApi.getUserTrend(String.valueOf(user.getId()), requestCallback);
    }
    
    public final void unsubscribeUserData() {
    	ServerApi.GameApi.getUserInterest(String.valueOf(user.getId()), requestCallback);
    }
    
    /**
     * Copies comment data onto matching games in place and returns the same list. A game's string
     * id is compared with the comment id converted by String.valueOf, so game id "12" matches
     * comment id 12. Every game is checked against every comment, so when two comments match one
     * game, the later comment's values win.
     */
    public static List<GameInfo> mergeComments(List<GameInfo> games, List<MyGameComment> commentses) {
    	for (int i = 0; i < games.size(); i++) {
    		for (int j = 0; j < commentses.size(); j++) {
    			if(games.get(i).getGame_id().equals(String.valueOf(commentses.get(j).getGame_id()))) {
    				games.get(i).setComment_news(commentses.get(j).getComment_news());
    				games.get(i).setComment_totls(commentses.get(j).getComment_total());
    			}
    		}
    	}
    	return games;
    }
	
    @Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image loading is paused during any touch scroll or fling and resumes only once the list
		// is idle.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			ImageLoaderUtils.resumeImageLoading();
		} else {
			ImageLoaderUtils.pauseImageLoading();
		}
	}
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int[] position = new int[2];
		userNameText.getLocationOnScreen(position);
		int x = position[0];
		int y = position[1];
		// A location of (0,0) is taken to mean the nickname has no position yet, so no title
		// changes are made.
		if (x == 0 && y == 0) {
			
			return;
		}
		
		// The title bar's alpha is 1 - (y - 48dp) / 75dp, clamped at 0. At y = 48dp it is 1, at
		// 85.5dp it is 0.5, and at 123dp or more it is 0.
		float alphaRatio = 1 - (float) (y - DensityUtils.dpToPx(48, this)) / DensityUtils.dpToPx(75, this);
		titleLayout.setAlpha((alphaRatio > 0) ? alphaRatio : 0);
		
		int[] backPosition = new int[2];
		backButton.getLocationOnScreen(backPosition);
		// Once the nickname's top reaches the bottom edge of the back button, the title takes
		// over.
		if(y <= backPosition[1] + backButton.getMeasuredHeight()) {
			// The check on titleShown and visibility starts the animation once per crossing rather
			// than on every scroll event.
			if(!titleShown && titleName.getVisibility() == View.INVISIBLE) {
				titleShown = true;
				// The title is first placed exactly where the nickname is, then animated to the
				// centre of the 48dp bar. On a 1080px screen with a 200px-wide title, the target x
				// is 540 - 100 = 440.
				ViewCompat.setX(titleName, x);
				ViewCompat.setY(titleName, y);
				
				titleName.setVisibility(View.VISIBLE);
				userNameText.setVisibility(View.INVISIBLE);
				ViewPropertyAnimatorCompat animCompat = ViewCompat.animate(titleName);
				// 标题从用户名位置移到标题栏中央
				animCompat.x(DensityUtils.getScreenSize(this).x / 2 - titleName.getMeasuredWidth() / 2);
				animCompat.y((DensityUtils.dpToPx(48, this) - titleName.getMeasuredHeight()) / 2);
				// Any earlier animation is cancelled first, so that two animators never move the
				// title at the same time.
				if(titleAnimator != null) {
					titleAnimator.cancel();
				}
				titleAnimator = new ViewPropertyAnimatorCompatSet();
				OvershootInterpolator interpolater = new OvershootInterpolator();
				titleAnimator.play(animCompat).setDuration(300)
				.setInterpolator(interpolater).setListener(new UserIndexAnimationListener(this)).start();
			}
			titleResetNeeded = false;
		} else {
			// Scrolling back below the back button shows the header nickname again and clears
			// titleShown, so that the title can animate next time.
			if(!nameShown && userNameText.getVisibility() == View.INVISIBLE) {
				nameShown = true;
				userNameText.setVisibility(View.VISIBLE);
				titleName.setVisibility(View.INVISIBLE);
				titleShown = false;
			}
		}
	}
	
	/**
	 * Set once the header nickname has been restored; clearNameShown clears it again.
	 */
	boolean nameShown = false;
	private boolean titleShown = false;
	
	private boolean titleResetNeeded = false;
	
	/**
	 * Binds each GameInfo to a row showing its title, school, type name and status text. The
	 * status uses one colour for finished games and another otherwise. The row also shows a
	 * sponsor flag when the game is a subscription, and a cover image loaded from the absolute
	 * form of its picture path.
	 */
	final class GameAdapter extends ViewHolderAdapter {

		public GameAdapter(Context context, List<?> list) {
			super(context, list, R.layout.inflate_user_index_game_item);
		}

		@Override
		public final void bindView(int position, ViewHolder holder) {
			GameInfo game = (GameInfo) getItem(position);
			holder.findTextView(R.id.tv_game_title).setText(game.getGame_name());
			holder.findTextView(R.id.tv_game_school).setText(game.getSchool_name());
			
			GameInfo.GAME_TYPE gameType = GameInfo.GAME_TYPE.getById(game.getType());
			
			holder.findTextView(R.id.tv_game_type).setText(gameType.getTypeName());
			
			holder.findTextView(R.id.tv_game_status).setText(GameUtils.getBroadcastGameStatusText(UserIndexActivity.this, game));
			
			if(GameUtils.getGameState(game) == GameInfo.STATE.FINISHED) {
				holder.findTextView(R.id.tv_game_status).setTextColor(getResources().getColor(R.color.text_88));
			} else {
				holder.findTextView(R.id.tv_game_status).setTextColor(getResources().getColor(R.color.text_67cdb7));
			}
			
			holder.findImageView(R.id.iv_sponsor_flag).setVisibility(game.isSubscription() ? View.VISIBLE : View.GONE);
			
			String coverUrl = AppUtil.toAbsoluteUrl(game.getDesc_pic()); 
			ImageLoaderUtils.displayGamePost(holder.findImageView(R.id.iv_game_post), coverUrl);
			
		}
		
	}
}
