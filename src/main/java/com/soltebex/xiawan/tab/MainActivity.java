/*
 * Hosts the bottom-tab screen. onCreate checks a remote force-update version, starts the update
 * and feedback agents, adds each non-null tab fragment hidden, and wires the tab bar so
 * onItemSelected shows one fragment and hides the rest. A repeating alarm sends ACTION_GET_NEW_MSG
 * every minute, and MessageReceiver asks the server for the game red tip when the user is logged
 * in. onResume sends the push token to the server when it has changed. onDestroy unregisters both
 * receivers, removes the red-dot listener and cancels the alarm.
 */
package com.soltebex.xiawan.tab;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.BaseActivity;
import com.soltebex.xiawan.activity.UserGuideActivity;
import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.fragment.GameSortFragment;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.SingleSelectLayout;

/**
 * 首页，管理底部各个标签页
 */
public class MainActivity extends BaseActivity implements SingleSelectLayout.SelectionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// The remote value is parsed as a version code, and a forced update happens only when it
		// is greater than the installed one. For example, "42" against installed 40 forces it.
		// Text that is not a number throws inside the try, leaving forceUpdate false so the normal
		// update runs.
		String forceUpdateVersion = MobclickAgent.getConfigParams(getApplicationContext(), "force_update_version");
		if (!TextUtils.isEmpty(forceUpdateVersion)) {
			try {
				int fuv = Integer.parseInt(forceUpdateVersion);
				int appVersion = AppUtil.getVersionCode(getApplicationContext());
				if (fuv > appVersion) {
					forceUpdate = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (forceUpdate) {
			UmengUpdateAgent.forceUpdate(getApplicationContext());
		} else {
			UmengUpdateAgent.update(getApplicationContext());
		}
		UmengUpdateAgent.setDialogListener(new UpdateDialogButtonListener(this));
		FeedbackAgent fa = new FeedbackAgent(this);
		fa.getDefaultConversation().sync(null);
		setContentView(R.layout.activity_main);
		fragmentManager = getSupportFragmentManager();
		// If the restored state has any back-stack entries, one is popped before the tabs are
		// added.
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStackImmediate();
		}
		initActionBar();
		getTitleBar().setBackEnabled(false);
		tabLayout = (SingleSelectLayout) findViewById(R.id.ll_tab_panel);
		tabLayout.setOnSelectionListener(this);
		gameAddView = findViewById(R.id.rl_game_add);
		gameAddView.setOnClickListener(new GameCreateClickListener(this, this));
		// Each fragment is added once to the tab container with tag "tab_" plus its index and then
		// hidden. The null entry at index 2 is skipped.
		for (int i = 0; i < tabFragments.length; i++) {
			if (null != tabFragments[i]) {
				fragmentManager.beginTransaction()
						.add(R.id.real_tabcontent, tabFragments[i], "tab_" + i).hide(tabFragments[i]).commit();
			}
		}
		app.redDotManager.addListener("KEY_INDEX_PAGE_UNREAD_COUNT", new TabRedDotListener(this));
		// The value defaults to 1, so the explore tab's dot shows until the value is cleared to 0
		// or below.
		int exploreNewFlag = app.redDotManager.getValue("KEY_EXPLORE_WIKI_NEW", 1);
		redDotView = (ImageView) tabLayout.findViewById(R.id.rl_tab_explore).findViewById(R.id.tab_red_dot);
		redDotView.setVisibility(exploreNewFlag > 0 ? View.VISIBLE : View.GONE);
		messageReceiver = new MessageReceiver();
		registerReceiver(messageReceiver, new IntentFilter("ACTION_GET_NEW_MSG"));
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The same pendingIntent is kept in a field so onDestroy can cancel exactly this alarm.
		pendingIntent = PendingIntent.getBroadcast(this, 0,
				new Intent("ACTION_GET_NEW_MSG"), PendingIntent.FLAG_UPDATE_CURRENT);
		// The first broadcast comes 10 s after start and then every 60 s, waking the device.
		alarmManager.setRepeating(
				AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + 10 * 1000,
				60 * 1000,
				pendingIntent);
		// The guide flag defaults to true and is cleared right after launch, so the guide opens
		// only once.
		if (AppCache.getInstance(app).getBoolean("Key_user_guide_5", true)) {
			Intent uiIntent = new Intent(this, UserGuideActivity.class);
			uiIntent.putExtra("which_to_show", 5);
			startActivity(uiIntent);
			AppCache.getInstance(app).clearBoolean("Key_user_guide_5");
		}

		pushAgent = PushAgent.getInstance(this);
		pushAgent.onAppStart();
		pushAgent.enable(FanrApp.registerCallback);
		logPushStatus();

		callbackReceiver = new CallbackReceiver();
		IntentFilter filter = new IntentFilter();
        filter.addAction("callback_receiver_action");
        registerReceiver(callbackReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String token = UmengRegistrar.getRegistrationId(MainActivity.this);
		FanrApp.getInstance().setSessionKey(token);
		// 注册推送的情况下
		if (!TextUtils.isEmpty(token) && null != app.accountManager.getUser()) {
			if (!token.equals(AppCache.getInstance(app).getString("KEY_UMENG_PUSH_TOKEN", null))) {
				ServerApi.getInstance(app).updateUmengToken(token, new PushTokenHandler(this, token));
			}
		}
	}

	final void logPushStatus() {
		String packageName = getApplicationContext().getPackageName();
		String info = String.format("enabled:%s  isRegistered:%s  DeviceToken:%s",
				pushAgent.isEnabled(), pushAgent.isRegistered(), pushAgent.getRegistrationId());
		Log.i(TAG, "updateStatus:" + String.format("enabled:%s  isRegistered:%s",
						pushAgent.isEnabled(), pushAgent.isRegistered()));
		Log.i(TAG, "=============================");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public final void onItemSelected(int index) {
		// Selecting the last tab clears the index-page unread count and opens guide 1 the first
		// time.
		if (tabLayout.getLastIndex() == index) {
			app.redDotManager.setValue("KEY_INDEX_PAGE_UNREAD_COUNT", 0);
			if (AppCache.getInstance(app).getBoolean("Key_user_guide_1", true)) {
				Intent uiIntent = new Intent(this, UserGuideActivity.class);
				uiIntent.putExtra("which_to_show", 1);
				startActivity(uiIntent);
				AppCache.getInstance(app).clearBoolean("Key_user_guide_1");
			}
		}
		/* lastIndex - 1 为发现页的索引 */
		if (tabLayout.getLastIndex() - 1 == index && redDotView.getVisibility() == View.VISIBLE) {
			redDotView.setVisibility(View.GONE);
		}
		// An index with no fragment, such as 2, changes nothing. Otherwise a single transaction
		// shows the chosen fragment and hides all the others.
		if (null != tabFragments[index]) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for (int i = 0; i < tabFragments.length; i++) {
				if (null != tabFragments[i]) {
					if (index == i) {
						ft.show(tabFragments[i]);
					} else {
						ft.hide(tabFragments[i]);
					}
				}
			}
			ft.commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != messageReceiver) {
			unregisterReceiver(messageReceiver);
		}
		if (null != callbackReceiver) {
			unregisterReceiver(callbackReceiver);
		}
		app.redDotManager.removeListener("KEY_INDEX_PAGE_UNREAD_COUNT");
		if (null != alarmManager) {
			alarmManager.cancel(pendingIntent);
		}
	}

	final class MessageReceiver extends BroadcastReceiver {
		final MainActivity mainActivity = MainActivity.this;

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ACTION_GET_NEW_MSG")) {
				// Only logged-in users poll for the game red tip; for anyone else the broadcast is
				// dropped.
				if (app.accountManager.isLoggedIn()) {
					ServerApi.getInstance(context).getGameRedTip(new NewDataHandler(this));
				}
			}
		}
	}

	private MessageReceiver messageReceiver;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The first press shows a toast and stores the time. A second press within 2000 ms
			// finishes the activity; after 2500 ms it only shows the toast again.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) { // 2秒内按两次退出
				PoastToast.createToast(getApplicationContext(), "再按一次退出应用", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				MainActivity.this.finish();
			}
		} else {
			// Keys other than back keep their default handling and return value.
			handled = (super.onKeyDown(keyCode, event));
		}
		return handled;
	}

	private long lastBackPressTime = 0L;

	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;
	private ImageView redDotView;
	private View gameAddView;
	private FragmentManager fragmentManager;
	SingleSelectLayout tabLayout;
	private static final String TAG = MainActivity.class.getName();
	private PushAgent pushAgent;
	boolean forceUpdate = false;

	/**
	 * Each array index must equal the tab index passed to onItemSelected, which uses it directly.
	 */
	private Fragment[] tabFragments = new Fragment[] {
			new RecommendFragment(), new GameSortFragment(), null, new ExploreFragment(), new MyIndexFragment()
	};

	private CallbackReceiver callbackReceiver;
	
	/**
	 * Created with the activity on the main thread; CallbackReceiver posts its refresh runnable
	 * here.
	 */
	public Handler handler = new Handler();

	final class CallbackReceiver extends BroadcastReceiver {
		final MainActivity mainActivity = MainActivity.this;
		  
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("callback_receiver_action")) {
                // The refresh is posted to the handler rather than run inside onReceive, and the
                // runnable gets this receiver.
                handler.post(new DelayedRefreshRunnable(this));
            }
        }
    }
	
}
