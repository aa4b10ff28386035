/*
 * Runs the app's main screen: a drawer layout whose side menu calls back into onMenuItemSelected
 * to swap among the recommend, all-games and club fragments, with a toolbar whose right-hand icons
 * change with the chosen item. onCreate first sends the user to WelcomeActivity when the config or
 * city is missing. Otherwise it sets up update and feedback checks, builds the toolbar icons and
 * the club popup, shows the recommend fragment, and starts a repeating alarm broadcast that
 * NewMsgReceiver turns into a red-tip request while a user is logged in. onResume uploads the push
 * token when it differs from the cached one, and onDestroy undoes what onCreate registered.
 */
package com.soltebex.xiawan.material;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.Toolbar.LayoutParams;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.WelcomeActivity;
import com.soltebex.xiawan.activity.AddClubActivity;
import com.soltebex.xiawan.activity.CreateClubActivity;
import com.soltebex.xiawan.activity.MyClubActivity;
import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.fragment.ClubListFragment;
import com.soltebex.xiawan.fragment.GameSortFragment;
import com.soltebex.xiawan.fragment.GamesHotFragment;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.Logger;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.widget.PoastToast;

@SuppressWarnings("deprecation")
public class MaterialActivity extends AppCompatActivity implements
		SideMenuFragment.NavigationCallbacks {
	static final String TAG = MaterialActivity.class.getSimpleName();
	FanrApp app;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private FragmentManager fragmentManager;
	private GamesHotFragment indexFragment;
	private GameSortFragment myGamesFragment; // 全部游戏Fragment
	private Fragment currentFragment;
	/**
	 * switchFragment hides only this one fragment on each switch, so it must always point at
	 * whatever was shown last.
	 */
	private Fragment previousFragment; // 上一个Fragment
	private NewMsgReceiver msgReceiver;
	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	private PushAgent pushAgent;
	private CallbackReceiver callbackReceiver;
	private BroadcastReceiver loginReceiver;
	protected Toolbar toolbar;
	private ImageView searchIcon, addIcon;
	ImageView clubAddIcon;
	PopupWindow popupWindow;
	private TextView createClubView;
	private TextView myClubView;
	private TextView addClubView;
	private TextView clubHelpView;

	/**
	 * Set in onCreate only when the remote minimum version code is higher than the installed one.
	 */
	boolean needForceUpdate = false;
	/**
	 * Two-element array that onCreate fills with the toolbar's x and y screen coordinates.
	 */
	int[] location = new int[2];

	/**
	 * Starting at 0 makes the first back press always fall outside the 2000 ms window in
	 * onKeyDown.
	 */
	private long lastBackPressTime = 0; // 上次点击退出键时间

	// 打开我的俱乐部
	static void openMyClub(MaterialActivity activity) {
		activity.startActivity(new Intent(activity, MyClubActivity.class));
	}

	// 打开加入俱乐部
	static void openAddClub(MaterialActivity activity) {
		activity.startActivity(new Intent(activity, AddClubActivity.class));
	}

	// 打开俱乐部帮助页面
	static void openClubHelp(MaterialActivity activity) {
		// Shows a page bundled in the app's assets through AppUtil's in-app browser.
		AppUtil.openInnerBrowser("file:///android_asset/club_help.html", activity);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content view is set, so the transition setup
		// comes before super.onCreate and setContentView.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
			getWindow().setAllowEnterTransitionOverlap(true);
			getWindow().setAllowReturnTransitionOverlap(true);
		}

		super.onCreate(savedInstanceState);

		app = (FanrApp) getApplication();
		// The config and the city come from the boot: before the program has started once, go there.
		if (app.getConfig() == null || app.accountManager.getCity() == null) {
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
			// Returning here skips every registration below, which leaves callbackReceiver null;
			// onDestroy relies on that to skip unregistering.
			return;
		}

		 // The extra is only logged here and not otherwise used.
		 String game_id = getIntent().getStringExtra("game_id");
		 Log.i(TAG, "=====game_id="+game_id);

		UmengUpdateAgent.setUpdateOnlyWifi(false);

		// Example: a remote value of "25" with installed version code 20 sets needForceUpdate. A
		// non-numeric value throws inside the try, leaves the flag false and falls back to the
		// normal update check.
		String curFroceVercode = MobclickAgent.getConfigParams(
				getApplicationContext(), "force_update_version");
		if (!TextUtils.isEmpty(curFroceVercode)) {
			try {
				int minVer = Integer.parseInt(curFroceVercode);
				int curVer = AppUtil.getVersionCode(getApplicationContext());
				if (minVer > curVer) {
					needForceUpdate = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (needForceUpdate) {
			UmengUpdateAgent.forceUpdate(getApplicationContext());
		} else {
			UmengUpdateAgent.update(getApplicationContext());
		}
		// The listener holds this activity, which is why onDestroy sets it back to null.
		UmengUpdateAgent.setDialogListener(new UpdateDialogListener(this));
		FeedbackAgent mFeedbackAgent = new FeedbackAgent(this);
		mFeedbackAgent.getDefaultConversation().sync(null);

		setContentView(R.layout.activity_material);
		fragmentManager = getSupportFragmentManager();
		// Pops at most one back stack entry before the fragments are built.
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStackImmediate();
		}

		indexFragment = new GamesHotFragment();
		myGamesFragment = new GameSortFragment();

		// 定位控件
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().show();
		getSupportActionBar().setHomeButtonEnabled(true);

		// 标题栏右边按钮
		searchIcon = new ImageView(this);
		// Each toolbar icon is right-aligned and vertically centred; the search and club icons
		// also get an 8 dp right margin.
		LayoutParams searchLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		searchLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		searchLp.rightMargin = DensityUtils.dpToPx(8, MaterialActivity.this);
		searchIcon.setLayoutParams(searchLp);
		searchIcon.setImageResource(R.drawable.action_icon_search_sel);
		searchIcon.setOnClickListener(new SearchClickListener(this));

		addIcon = new ImageView(this);
		LayoutParams addLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		addLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		addIcon.setLayoutParams(addLp);
		addIcon.setImageResource(R.drawable.action_icon_add_sel);
		addIcon.setOnClickListener(new CreateGameClickListener(this, this));

		clubAddIcon = new ImageView(this);
		LayoutParams addClubLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addClubLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		addClubLp.rightMargin = DensityUtils.dpToPx(8, MaterialActivity.this);
		clubAddIcon.setLayoutParams(addClubLp);
		clubAddIcon.setImageResource(R.drawable.action_icon_add_sel);
		clubAddIcon.setOnClickListener(new DropDownClickListener(this, this));

		// 添加按钮
		toolbar.addView(clubAddIcon);
		toolbar.addView(searchIcon);
		toolbar.addView(addIcon);

		// 标题栏弹出view初始化
		View categoryView = LayoutInflater.from(this).inflate(
				R.layout.popup_game_club_type, null);
		// The popup is focusable and gets a transparent background drawable so that touches
		// outside it can dismiss it.
		popupWindow = new PopupWindow(categoryView,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setClippingEnabled(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(android.R.color.transparent)));
		popupWindow.setTouchable(true);
		popupWindow.setAnimationStyle(R.anim.alpha_plus);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		toolbar.getLocationOnScreen(location);
		createClubView = (TextView) categoryView
				.findViewById(R.id.tv_create_club);
		myClubView = (TextView) categoryView.findViewById(R.id.tv_my_club);
		addClubView = (TextView) categoryView.findViewById(R.id.tv_add_club);
		clubHelpView = (TextView) categoryView.findViewById(R.id.tv_club_help);
		createClubView.setOnClickListener(new RefreshDismissListener(this));
		myClubView.setOnClickListener(new ResetDismissListener(this));
		addClubView.setOnClickListener(new ClearDismissListener(this));
		clubHelpView.setOnClickListener(new DismissClickListener(this));

		// isInit true makes switchFragment create and add a new GamesHotFragment even if a
		// fragment already exists under its tag.
		switchFragment(SideMenuFragment.SideMenuItem.RECOMMEND, true);

		// 设定Menu图标Swipe
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
		// syncState matches the toolbar's menu icon to the drawer's current state, and registering
		// the toggle as drawer listener keeps the icon in step with slides.
		drawerToggle.syncState();
		drawerLayout.setDrawerListener(drawerToggle);

		msgReceiver = new NewMsgReceiver();
		registerReceiver(msgReceiver, new IntentFilter(
				NewMsgReceiver.ACTION_GET_NEW_MSG));
		// 启动获取消息定时器
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Request code 0 and FLAG_UPDATE_CURRENT give a PendingIntent that matches the one
		// onDestroy cancels.
		alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(
				NewMsgReceiver.ACTION_GET_NEW_MSG),
				PendingIntent.FLAG_UPDATE_CURRENT);
		// The first broadcast fires 10 s from now and then every 60 s (DURATION_GET_NEW_MSG).
		// RTC_WAKEUP wakes the device for each one.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + 10000,
				NewMsgReceiver.DURATION_GET_NEW_MSG, alarmIntent);

		pushAgent = PushAgent.getInstance(this);
		pushAgent.onAppStart();
		pushAgent.enable(FanrApp.registerCallback);

		logPushStatus();

		callbackReceiver = new CallbackReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("callback_receiver_action");
		// Receives "callback_receiver_action" broadcasts; onDestroy uses the non-null field to
		// tell that registration happened.
		MaterialActivity.this.registerReceiver(callbackReceiver,
				intentFilter);

		loginReceiver = new LoginReceiver(this);
		// Listens for the login broadcast through LocalBroadcastHelper until onDestroy unregisters
		// it.
		LocalBroadcastHelper.register(this,
				"com.soltebex.xiawan.logined", loginReceiver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * pkgName and info, which include the registration id, are built but not logged. Only the
	 * enabled and registered flags reach Logger.
	 */
	final void logPushStatus() {
		@SuppressWarnings("unused")
		String pkgName = getApplicationContext().getPackageName();
		@SuppressWarnings("unused")
		String info = String.format("enabled:%s  isRegistered:%s  DeviceToken:%s",
				pushAgent.isEnabled(), pushAgent.isRegistered(),
				pushAgent.getRegistrationId());
		Logger.logInfo(TAG, "updateStatus:" + String.format(
				"enabled:%s  isRegistered:%s",
				pushAgent.isEnabled(), pushAgent.isRegistered()));
		Logger.logInfo(TAG, "=============================");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The registration id becomes the session key on every resume. It is sent to the server
		// only when it is non-empty, a user is logged in and it differs from the cached
		// KEY_UMENG_PUSH_TOKEN. For example, an empty cache yields null, so equals fails and the
		// token is uploaded.
		String curToken = UmengRegistrar.getRegistrationId(this);
		FanrApp.getInstance().setSessionKey(curToken);

		if (!TextUtils.isEmpty(curToken) && app.accountManager.getUser() != null) {
			String lastToken = AppCache.getInstance(app).getString(
					"KEY_UMENG_PUSH_TOKEN", null);
			if (!curToken.equals(lastToken)) {
				ServerApi.getInstance(app).updateUmengToken(curToken,
						new PushTokenCallback(MaterialActivity.this, curToken));
			}
		}
	}

	// 切换Fragment
	private void switchFragment(SideMenuFragment.SideMenuItem item,
			boolean isInit) {
		final FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction transaction = fm.beginTransaction();
		// Fragments are tagged with the menu item's title, so one instance per item is reused
		// across switches.
		currentFragment = fm.findFragmentByTag(item.title);
		if (currentFragment == null || isInit) {
			switch (item) {
			case RECOMMEND:
				currentFragment = new GamesHotFragment();
				Logger.logInfo(TAG, "=====make new IndexFragment");
				break;
			case ALL_GAME:
				currentFragment = new GameSortFragment();
				Logger.logInfo(TAG, "=====make new MyGamesFragment");
				break;
			case CLUB:
				currentFragment = new ClubListFragment();
				Logger.logInfo(TAG, "=====make new ClubListFragment");
				break;
			default:
				break;
			}

			// 未找到该Fragment或强制初始化时新建并添加
			transaction.add(R.id.fragment_main, currentFragment, item.title);
		}

		// When the same item is chosen twice, previous and current are the same fragment; the show
		// later in this transaction leaves it visible.
		if (previousFragment != null) {
			// 切换Fragment时隐藏，不销毁
			transaction.hide(previousFragment);
		}

		// Reattaches a fragment found by tag that had been detached, so it has a view again before
		// being shown.
		if (currentFragment.isDetached()) {
			transaction.attach(currentFragment);
		}
		transaction.show(currentFragment);
		previousFragment = currentFragment;

		// Commits without throwing even if the activity's state has already been saved; the
		// transaction then may not survive recreation.
		transaction.commitAllowingStateLoss();
		if (item == SideMenuFragment.SideMenuItem.RECOMMEND || item == SideMenuFragment.SideMenuItem.ALL_GAME) {
			searchIcon.setVisibility(View.VISIBLE);
			addIcon.setVisibility(View.VISIBLE);
			clubAddIcon.setVisibility(View.GONE);
			toolbar.setTitle(item.title);
		} else if (item == SideMenuFragment.SideMenuItem.CLUB) {
			toolbar.setTitle(item.title);
			searchIcon.setVisibility(View.GONE);
			addIcon.setVisibility(View.GONE);
			clubAddIcon.setVisibility(View.VISIBLE);
		} else {
			String title = item.title;
			searchIcon.setVisibility(View.GONE);
			addIcon.setVisibility(View.GONE);
			toolbar.setTitle(title);
		}
	}

	// 侧面菜单切换
	@Override
	public final void onMenuItemSelected(SideMenuFragment.SideMenuItem item) {
		// isInit false reuses the fragment already added under this item's tag, if there is one.
		switchFragment(item, false);
	}

	// 关闭侧面菜单逻辑
	public final void closeDrawer() {
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		}
	}

	// 开启创建俱乐部Activity
	public final void openCreateClub() {
		Intent intentCreate = new Intent(this, CreateClubActivity.class);
		startActivity(intentCreate);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn = false;
		// Back always closes an open drawer first. Otherwise two presses within 2000 ms exit: a
		// press at time t shows the toast and stores t, a press at t+1500 finishes, and a press at
		// t+2500 shows the toast again. Every back key-down is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
					PoastToast.createToast(getApplicationContext(), "再按一次退出应用", Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					finish();
				}
			}
			isReturn = true;
		} else {
			// Keys other than back-down go to the default handling.
			isReturn = super.onKeyDown(keyCode, event);
		}
		return isReturn;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs before the early return so the update agent drops the listener built with this
		// activity even when onCreate bailed out.
		UmengUpdateAgent.setDialogListener(null);
		if (callbackReceiver == null) {
			return; // finished in onCreate before registering, on the way to WelcomeActivity
		}
		MaterialActivity.this.unregisterReceiver(callbackReceiver);
		unregisterReceiver(msgReceiver);
		LocalBroadcastHelper.unregister(this, loginReceiver);
		// Stops the repeating alarm; the PendingIntent built the same way in onCreate identifies
		// it.
		alarmManager.cancel(alarmIntent);
	}

	/**
	 * Receives the repeating alarm broadcasts started in onCreate while the activity is alive.
	 */
	final class NewMsgReceiver extends BroadcastReceiver {
		final MaterialActivity activity = MaterialActivity.this;

		/**
		 * 获取消息间隔时长
		 */
		protected static final int DURATION_GET_NEW_MSG = 60 * 1000;

		/**
		 * 发送获取消息广播Action
		 */
		protected static final String ACTION_GET_NEW_MSG = "ACTION_GET_NEW_MSG";

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_GET_NEW_MSG)) {
				// Polls the server for the game red tip only while a user is logged in; the result
				// goes to FetchDataCallback.
				if (app.accountManager.isLoggedIn()) {
					ServerApi.getInstance(context).getGameRedTip(new FetchDataCallback(this));
				}
			}
		}
	}

	/**
	 * Reacts to "callback_receiver_action" broadcasts registered in onCreate.
	 */
	final class CallbackReceiver extends BroadcastReceiver {
		final MaterialActivity activity = MaterialActivity.this;

		public CallbackReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("callback_receiver_action")) {

				// Hands the work to a later message on the activity's handler instead of running
				// it inside onReceive.
				MaterialActivity.this.handler.post(new DeferredRunnable(this));
			}
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, the main
	 * thread, so posted runnables run there.
	 */
	public Handler handler = new Handler();

}
