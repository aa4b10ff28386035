package com.soltebex.xiawan.material;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.FeedBackActivity;
import com.soltebex.xiawan.activity.SettingActivity;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;

/**
 * Left drawer menu with the user header, the four menu rows, and the wallet, games, auth and edit
 * buttons. The host must implement NavigationCallbacks and be a MaterialActivity, since item
 * clicks cast it to close the drawer.
 */
public class SideMenuFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String logTag = SideMenuFragment.class.getSimpleName();

	public static int menuId = 7055;

	private LightingColorFilter colorFilter;

	private NavigationCallbacks callbacks;

	private ListView menuList;
	private ImageView avatarView;
	TextView titleView;
	private TextView schoolView;
	ImageView genderIcon;
	private ImageView clubFlagIcon;
	View userNameLayout;
	private View walletButton;
	private View gamesButton;
	private View infoEditButton;

	private View addAccountLayout;

	private View.OnClickListener walletGamesListener;

	private MenuAdapter menuAdapter;

	private SideMenuItem[] menuItems;
	private SideMenuItem currentItem;
	private ImageView authSuccessIcon;
	private ImageView authButton;

	AppCompatActivity activity;
	FanrApp app;

	public SideMenuFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(logTag, "=====SideMenuFragment onCreateView");
		// 设置主页左侧菜单布局文件
		View view = inflater.inflate(R.layout.fragment_drawer, container,
				false);
		// 初始化菜单按钮 1,2,3,4
		menuList = (ListView) view.findViewById(android.R.id.list);
		menuList.setOnItemClickListener(this);
		menuList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		titleView = (TextView) view.findViewById(R.id.imageview_drawer_title);
		schoolView = (TextView) view.findViewById(R.id.tv_user_school);
		avatarView = (ImageView) view.findViewById(R.id.imageview_drawer_icon);
		genderIcon = (ImageView) view.findViewById(R.id.iv_gender);
		clubFlagIcon = (ImageView) view.findViewById(R.id.club_flag);
		userNameLayout = view.findViewById(R.id.rl_user_name);
		walletButton = view.findViewById(R.id.btn_my_wallet);
		gamesButton = view.findViewById(R.id.btn_my_games);
		infoEditButton = view.findViewById(R.id.btn_info_edit);
		authSuccessIcon = (ImageView) view.findViewById(R.id.iv_auth_success);
		authButton = (ImageView) view.findViewById(R.id.btn_auth);

		menuAdapter = new MenuAdapter();
		menuList.setAdapter(menuAdapter);

		// Row order matters: other code selects position 0 and expects it to be RECOMMEND.
		SideMenuItem[] res = { SideMenuItem.RECOMMEND, SideMenuItem.ALL_GAME,
				SideMenuItem.CLUB, SideMenuItem.SETTING };

		SideMenuItem item = SideMenuItem.RECOMMEND;

		menuItems = res;
		menuAdapter.notifyDataSetChanged();
		if (menuItems != null && item != null) {
			for (int i = 0; i < menuItems.length; i++) {
				if (menuItems[i] == item) {
					menuList.setItemChecked(i, true);
					break;
				}
			}
		}
		currentItem = SideMenuItem.RECOMMEND;

		addAccountLayout = view.findViewById(R.id.layout_add_account);
		addAccountLayout.setOnClickListener(this);
		view.findViewById(R.id.btn_setting).setOnClickListener(this);
		view.findViewById(R.id.btn_feedback).setOnClickListener(this);
		// activity is already set here because onAttach runs before onCreateView.
		walletGamesListener = new WalletGamesClickListener(this, activity);
		walletButton.setOnClickListener(walletGamesListener);
		gamesButton.setOnClickListener(walletGamesListener);

		avatarView.setOnClickListener(this);
		titleView.setOnClickListener(this);
		updateAuthStatus();
		infoEditButton.setOnClickListener(new EditUserInfoClickListener(this,
				activity));
		// Math.round(255 * 0.65f) = Math.round(165.75) = 166, so the filter scales each channel to
		// about 65% (166/255) and adds nothing.
		int whiteByte = Math.round(255 * 0.65f);
		colorFilter = new LightingColorFilter(Color.rgb(whiteByte, whiteByte,
				whiteByte), 0);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(logTag, "=====SideMenuFragment onStart");
		// This key must match the one removed in onDetach and the one WalletGamesClickListener
		// resets to 0.
		app.redDotManager.addListener("KEY_GAME_UNREAD_COUNT", new UnreadCountListener(this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(logTag, "=====SideMenuFragment onAttach");
		// Throws ClassCastException if the host is not an AppCompatActivity.
		this.activity = (AppCompatActivity) getActivity();
		app = (FanrApp) this.activity.getApplication();
		// Rethrown with a message naming the interface the host must implement.
		try {
			callbacks = (NavigationCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks");
		}

		// Fresh user info is requested only when someone is logged in.
		if (app.accountManager.getUser() != null) {
			ServerApi.getInstance(getActivity()).getUserInfo(
					app.accountManager.getUser().getId(),
					app.accountManager.getUser().getUser_type(),
					new UserInfoCallback(this));
		}
		// Registered here and unregistered in onDetach. These actions must match the ones
		// SideMenuReceiver checks.
		loginReceiver = new SideMenuReceiver();
		LocalBroadcastHelper.register(this.activity, loginReceiver,
				"com.soltebex.xiawan.game.edit_user_info",
				"com.soltebex.xiawan.logined",
				"com.soltebex.xiawan.appexit");
	}

	private SideMenuReceiver loginReceiver;

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i(logTag, "=====SideMenuFragment onDetach");
		callbacks = null;
		LocalBroadcastHelper.unregister(activity, loginReceiver);
		app.redDotManager.removeListener("KEY_GAME_UNREAD_COUNT");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(logTag, "=====SideMenuFragment onResume");

		// Refreshes on every resume, so edits made in other screens show when the drawer comes
		// back.
		updateUserInfo();

	}

	@Override
	public void onPause() {
		Log.i(logTag, "=====SideMenuFragment onPause");
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(logTag, "=====SideMenuFragment onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(logTag, "=====SideMenuFragment onDestroy");
	}

	/**
	 * Also called from broadcasts, hence the isAdded guard. User type 3 shows the club flag
	 * instead of a gender icon. Sex 1 is boy, 2 is girl, and any other value hides the icon.
	 */
	final void updateUserInfo() {
		if (isAdded()) {
			UserBean bean = FanrApp.getInstance().accountManager.getUser();
			if (bean != null) {
				infoEditButton.setVisibility(View.VISIBLE);
				// While logged in, the avatar and title are not clickable, so the login branch of
				// onClick fires only when logged out.
				avatarView.setClickable(false);
				titleView.setClickable(false);
				titleView.setText(bean.getUser_nickname());

				schoolView.setText(bean.getSchool_name());
				if (bean.getUser_type() == 3) {
					genderIcon.setVisibility(View.GONE);
					clubFlagIcon.setVisibility(View.VISIBLE);
				} else {
					genderIcon.setVisibility(View.VISIBLE);
					if (bean.getSex() == 1) {
						genderIcon.setImageResource(R.drawable.icon_boy);
					} else if (bean.getSex() == 2) {
						genderIcon.setImageResource(R.drawable.icon_girl);
					} else {
						genderIcon.setVisibility(View.GONE);
					}
					clubFlagIcon.setVisibility(View.GONE);
				}
				titleView.getViewTreeObserver().addOnGlobalLayoutListener(
						new TitleWidthListener(this));
				String icon = bean.getAvatar();

				// A null or empty avatar uses the default image. Otherwise the stored path goes
				// through toAbsoluteUrl first.
				if (TextUtils.isEmpty(icon)) {
					avatarView.setImageResource(R.drawable.app_def);
				} else {
					ImageLoaderUtils.displayAvatar(avatarView,
							AppUtil.toAbsoluteUrl(icon));
				}

			} else {
				infoEditButton.setVisibility(View.GONE);
				avatarView.setClickable(true);
				avatarView.setImageResource(R.drawable.avatar_def);
				titleView.setText("未登录");
				// Setting the listener makes the title clickable again after the logged-in branch
				// disabled it.
				titleView.setOnClickListener(this);
				schoolView.setText("");
				genderIcon.setVisibility(View.GONE);
			}
			updateAuthStatus();
		}

	}

	/**
	 * 个人设置/反馈等点击事件
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		// The avatar and title both lead only to login.
		switch (view.getId()) {
		case R.id.imageview_drawer_icon:
		case R.id.imageview_drawer_title:// 登录按钮
			FanrApp.getInstance().accountManager.startLogin(app);
			break;

		case R.id.btn_setting:
			intent.setClass(activity, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_feedback:
			intent.setClass(activity, FeedBackActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		SideMenuItem item = (SideMenuItem) parent.getItemAtPosition(position);
		// SETTING opens a separate screen, so the highlight stays on the current page and the
		// drawer stays open.
		boolean needNotify = item == SideMenuItem.SETTING ? false : true;
		boolean needCloseDrawer = true;
		if (needNotify) {
			menuAdapter.setSelectedPosition(position);
			menuAdapter.notifyDataSetInvalidated();
		}

		Intent intent = new Intent();
		switch (item) {
		case RECOMMEND: {
			// Tapping the page already shown does not notify the host again.
			if (currentItem != item) {
				callbacks.onMenuItemSelected(item);
			}
			break;
		}
		case ALL_GAME: {
			if (currentItem != item) {
				callbacks.onMenuItemSelected(item);
			}
			break;
		}
		case CLUB: {
			if (currentItem != item) {
				callbacks.onMenuItemSelected(item);
			}
			break;
		}

		case SETTING:
			intent.setClass(activity, SettingActivity.class);
			startActivity(intent);
			needCloseDrawer = false;
			break;
		}
		// currentItem changes only when the drawer closes, so SETTING never becomes the current
		// item.
		if (needCloseDrawer) {
			currentItem = item;
			((MaterialActivity) activity).closeDrawer();
		}
	}

	/**
	 * Broadcasts that arrive before the view exists (avatarView still null) are ignored.
	 */
	final class SideMenuReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (avatarView != null) {
				if (intent.getAction().equals(
						"com.soltebex.xiawan.logined")) {
					updateUserInfo();
					// 登录后从我的活动页面切换到推荐
					Fragment f = activity.getSupportFragmentManager()
							.findFragmentByTag(
									SideMenuFragment.SideMenuItem.ALL_GAME.title);
					// The ALL_GAME page is found by its title tag and dropped so it is rebuilt for
					// the new user. State loss is allowed because the broadcast can arrive after
					// state is saved.
					if (f != null) {
						Log.i(logTag, "=====remove fragment  MY_GAME");
						activity.getSupportFragmentManager()
								.beginTransaction().remove(f)
								.commitAllowingStateLoss();
					}
					// Position 0 is RECOMMEND.
					menuAdapter.setSelectedPosition(0);
					menuAdapter.notifyDataSetInvalidated();
					currentItem = SideMenuFragment.SideMenuItem.RECOMMEND;
					callbacks.onMenuItemSelected(currentItem);
					Log.i(logTag, "-----received login broadcast");
				} else if (intent.getAction().equals(
						"com.soltebex.xiawan.appexit")) {
					if (isAdded()) {
						titleView.setText("未登录");
						schoolView.setText("");
						genderIcon.setVisibility(View.GONE);
						avatarView.setClickable(true);
						avatarView.setImageResource(R.drawable.avatar_def);
						clubFlagIcon.setVisibility(View.GONE);
						// -1 means no unread count, and updateUnreadDot shows the dot only when
						// the count is above 0.
						unreadCount = -1;
						updateUnreadDot();
						menuAdapter.notifyDataSetChanged();
						updateAuthStatus();
					}
					// After logout the menu returns to RECOMMEND and the host is told.
					if (selectedId != SideMenuItem.RECOMMEND.id) {
						currentItem = SideMenuItem.RECOMMEND;
						menuAdapter.setSelectedPosition(0);
						menuAdapter.notifyDataSetInvalidated();

						callbacks.onMenuItemSelected(currentItem);
					}
					Log.i(logTag, "-----received app_exit broadcast");
				} else if (intent.getAction().equals(
						"com.soltebex.xiawan.game.edit_user_info")) {
					updateUserInfo();
				}
			}
		}
	}

	// 推荐/活动/设置 菜单
	private final class MenuAdapter extends BaseAdapter {

		private final LayoutInflater inflater;
		private int selectedPosition = 0;

		private MenuAdapter() {
			inflater = LayoutInflater.from(getActivity());
		}

		private SideMenuItem getMenuItem(int pos) {
			// No bounds check: pos must be below menuItems.length.
			return menuItems[pos];
		}

		public final void setSelectedPosition(int pos) {
			selectedPosition = pos;
		}

		@Override
		public final int getCount() {
			return menuItems != null ? menuItems.length : 0;
		}

		@Override
		public final Object getItem(int pos) {
			return getMenuItem(pos);
		}

		@Override
		public final long getItemId(int pos) {
			return pos;
		}

		@Override
		public final View getView(int pos, View convertView, ViewGroup parent) {
			// Rows are recycled, so every state below is set on each call, including the unread
			// dot.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_drawer, parent,
						false);
			}
			SideMenuItem item = getMenuItem(pos);
			TextView titleView = (TextView) convertView
					.findViewById(R.id.imageview_drawer_title);
			int res = 0;
			switch (item) {
			case ALL_GAME:
				res = R.string.draw_menu_games;
				break;
			case RECOMMEND:
				res = R.string.draw_menu_recommend;
				break;
			case SETTING:
				res = R.string.setting;
				break;
			case CLUB:
				res = R.string.club;
				break;
			// Fallback title for an enum value that has no case here.
			default:
				res = R.string.app_name;
				break;
			}
			titleView.setText(res);

			ImageView iconView = (ImageView) convertView
					.findViewById(R.id.imageview_drawer_icon);
			iconView.setImageResource(getIconRes(item));

			if (selectedPosition == pos) {
				iconView.setSelected(true);
				titleView.setSelected(true);
			} else {
				iconView.setSelected(false);
				titleView.setSelected(false);
			}
			// 未读提示点需要根据情况更改
			convertView.findViewById(R.id.iv_item_unread).setVisibility(
					View.GONE);

			return convertView;
		}
	}

	/**
	 * Returns -1 for an item that has no case here.
	 */
	static int getIconRes(SideMenuItem item) {
		int res = -1;
		switch (item) {
		case ALL_GAME:
			res = R.drawable.sel_drawer_item_games;
			break;
		case RECOMMEND:
			res = R.drawable.sel_drawer_item_recommend;
			break;
		case SETTING:
			res = R.drawable.sel_drawer_item_setting;
			break;
		case CLUB:
			res = R.drawable.sel_drawer_item_club;
			break;
		}
		return res;
	}

	public interface NavigationCallbacks {

		void onMenuItemSelected(SideMenuItem item);

	}

	/**
	 * title doubles as a fragment tag, as in the ALL_GAME lookup after login. id is compared with
	 * selectedId on logout.
	 */
	public enum SideMenuItem {
		RECOMMEND("推荐", 1), ALL_GAME("活动", 2), CLUB("社团", 3), SETTING("设置", 4);

		public String title;
		public int id;

		private SideMenuItem(String title, int id) {
			this.title = title;
			this.id = id;
		}
	}

	public final int maxUnread = 9;
	private int selectedId = 0;
	/**
	 * -1 until a count arrives from the red dot listener.
	 */
	int unreadCount = -1;

	/**
	 * Needs the view from onCreateView, because it looks up the dot inside gamesButton.
	 */
	final void updateUnreadDot() {
		Log.i(logTag, "-----you have new msgs");
		View gameUnread = gamesButton.findViewById(R.id.iv_game_unread);
		if (unreadCount > 0) {
			gameUnread.setVisibility(View.VISIBLE);
		} else {
			gameUnread.setVisibility(View.GONE);
		}
	}

	/** Called when an activity you launched exits, giving you the requestCode */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Club accounts (type 3) and logged-out users get no auth button. Status 1 shows the success
	 * icon and makes the button INVISIBLE so it keeps its space. Statuses 0 and 2 share one image,
	 * and any other status keeps the previous image.
	 */
	private void updateAuthStatus() {
		authSuccessIcon.setVisibility(View.GONE);
		if (app.accountManager.getUser() != null) {
			UserBean user = app.accountManager.getUser();
			if (user.getUser_type() != 3) {
				authButton.setVisibility(View.VISIBLE);
				switch (user.getAuth_status()) {
				case 0:
					authButton.setImageResource(R.drawable.iv_auth_sel);
					break;
				case 1:
					authSuccessIcon.setVisibility(View.VISIBLE);
					authButton.setVisibility(View.INVISIBLE);
					authButton
							.setImageResource(R.drawable.iv_auth_finished_sel);
					break;
				case 2:
					authButton.setImageResource(R.drawable.iv_auth_sel);
					break;
				case 3:
					authButton.setImageResource(R.drawable.iv_auth_pending_sel);
					break;
				}
			} else {
				authButton.setVisibility(View.GONE);
			}
		} else {
			authButton.setVisibility(View.GONE);
		}
		// The click listener is replaced on every call.
		authButton.setOnClickListener(new AuthStatusClickListener(this));
	}

}
