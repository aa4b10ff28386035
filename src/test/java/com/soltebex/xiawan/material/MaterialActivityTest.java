/*
 * Robolectric tests of MaterialActivity, the drawer screen, run against the BackendTest server.
 * The first test starts it on a fresh app with nothing chosen and expects it to finish and hand
 * over to WelcomeActivity. The second test chooses a school and walks the drawer menu, the toolbar
 * icons, the club popup and the drawer header, both before and after a login. It ends by checking
 * that destroying the activity removes the alarm the screen scheduled.
 */
package com.soltebex.xiawan.material;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.GameFixtures;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.WelcomeActivity;
import com.soltebex.xiawan.activity.Accounts;
import com.soltebex.xiawan.activity.GameCreateActivity;
import com.soltebex.xiawan.activity.GameSearchActivity;
import com.soltebex.xiawan.activity.LoginActivity;
import com.soltebex.xiawan.activity.MyClubActivity;
import com.soltebex.xiawan.activity.MyWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.State;

/** The drawer main screen: its first start, its menu rows, the club "+" menu and the drawer header. */
@RunWith(RobolectricTestRunner.class)
public class MaterialActivityTest extends BackendTest {
	@Test
	public void firstStartFromTheLauncherEntryGoesThroughTheBoot() throws Exception {
		AppTestSupport.freshApp();
		// setup then destroy runs the whole lifecycle; the finish and the started WelcomeActivity
		// are checked only after it.
		MaterialActivity screen = Robolectric.buildActivity(MaterialActivity.class).setup().destroy().get();
		assertTrue(screen.isFinishing());
		assertEquals(WelcomeActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void drawerSwitchesPagesAndHeaderLogsIn() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameFixtures.chooseSchool(app);
		ActivityController<MaterialActivity> controller = Robolectric.buildActivity(MaterialActivity.class).setup();
		MaterialActivity screen = controller.get();
		Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
		// The screen opens on the 推荐 page.
		assertEquals("推荐", String.valueOf(toolbar.getTitle()));

		ListView menu = (ListView) screen.findViewById(android.R.id.list);
		// Drawer position 2 is the 社团 page; the main looper is idled so the page switch has run
		// before the title and fragment are checked.
		menu.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("社团", String.valueOf(toolbar.getTitle()));
		assertEquals(View.VISIBLE, screen.clubAddIcon.getVisibility());
		assertTrue(screen.getSupportFragmentManager().findFragmentByTag("社团").isVisible());

		// Logged out, the club "+" asks for a login; so does the header's title.
		screen.clubAddIcon.performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		TextView title = (TextView) screen.findViewById(R.id.imageview_drawer_title);
		assertEquals("未登录", String.valueOf(title.getText()));

		// Accounts.logIn logs a server user into the app; the header updates asynchronously, so
		// the test waits for the nickname.
		State.User user = Accounts.logIn(server, app);
		waitUntil(() -> String.valueOf(title.getText()).equals(app.accountManager.getUser().getUser_nickname()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_info_edit).getVisibility());
		// After the login the toolbar is back on 推荐, which is why the test reselects 社团 below
		// before using the club +.
		assertEquals("推荐", String.valueOf(toolbar.getTitle()));
		// the toolbar's search and create icons, added after the club "+"
		int clubAdd = toolbar.indexOfChild(screen.clubAddIcon);
		toolbar.getChildAt(clubAdd + 1).performClick();
		assertEquals(GameSearchActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		toolbar.getChildAt(clubAdd + 2).performClick();
		assertEquals(GameCreateActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		menu.performItemClick(null, 2, 2);
		screen.clubAddIcon.performClick();
		// Once logged in, the + opens the popup instead of the login screen.
		assertTrue(screen.popupWindow.isShowing());
		screen.popupWindow.getContentView().findViewById(R.id.tv_my_club).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MyClubActivity.class.getName(), next.getComponent().getClassName());

		// The wallet button sits in the drawer header and needs no page switch.
		screen.findViewById(R.id.btn_my_wallet).performClick();
		next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MyWalletActivity.class.getName(), next.getComponent().getClassName());

		// the new-message poll stops with the screen
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// An alarm is pending while the screen lives and none remains after destroy.
		assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
		controller.destroy();
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}
}
