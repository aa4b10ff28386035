/*
 * Drives a first start end to end under Robolectric with native graphics. It resolves the
 * manifest's launcher activity and starts WelcomeActivity against a local BackendServer, then
 * waits for the cloud config. After that it follows each started Intent by building the next
 * activity itself, through GuidePageActivity and SchoolListActivity to MainActivity. One server
 * serves the whole class and is stopped after it.
 */
package com.soltebex.xiawan;

import static com.soltebex.xiawan.AppTestSupport.screenshot;
import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import com.soltebex.xiawan.activity.GuidePageActivity;
import com.soltebex.xiawan.activity.SchoolListActivity;
import com.soltebex.xiawan.tab.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.BackendServer;

/**
 * The program's start: the launcher activity from the manifest fetches the cloud config from the
 * backend stand-in, keeps the splash two seconds, sends a first run to the school list (the city
 * from the location stand-in), and the chosen school opens the main screen. Each screen it shows
 * is saved under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackendServer.start(8765); // where gamefanr_config.json points the app
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void firstStartGoesThroughTheSchoolListToTheMainScreen() throws Exception {
		// freshApp clears statics left by earlier tests and runs the application's onCreate again.
		FanrApp app = AppTestSupport.freshApp();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
		// Checks the manifest, not just the class: the first launcher activity for the package
		// must be WelcomeActivity.
		assertEquals(WelcomeActivity.class.getName(), launchers.get(0).activityInfo.name);

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		screenshot(welcome, "01-welcome");
		// The config comes back on an HTTP thread, so the main looper is pumped until it has been
		// stored.
		waitUntil(() -> app.getConfig() != null);
		assertEquals("http://127.0.0.1:8765/api?", app.getConfig().getUrl_main_server());

		// The main looper's clock moves only when told; idleFor runs whatever was posted for the
		// next two seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		// Started activities are not launched by Robolectric; each Intent is taken from the shadow
		// and the next activity is built from it.
		Intent guideIntent = shadowOf(welcome).getNextStartedActivity();
		assertEquals(GuidePageActivity.class.getName(), guideIntent.getComponent().getClassName());
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, guideIntent).setup().get();
		// Pressing back on the guide is the step that must lead on to the school list.
		guide.onBackPressed();
		waitUntil(() -> shadowOf(guide).peekNextStartedActivity() != null);
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(SchoolListActivity.class.getName(), next.getComponent().getClassName());

		SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class, next).setup().get();
		ListView list = schools.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		screenshot(schools, "02-school-list");
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Drains the looper so the click's work, including saving the school, is done before the
		// comparison.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(((com.soltebex.xiawan.beans.SchoolBean) list.getAdapter().getItem(0)).getId(),
				app.accountManager.getSchool().getId());

		Intent main = shadowOf(schools).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		screenshot(mainActivity, "03-main");
		// The visible tab content shows the main screen was laid out, not only created.
		assertTrue(mainActivity.findViewById(R.id.real_tabcontent).isShown());
	}
}
