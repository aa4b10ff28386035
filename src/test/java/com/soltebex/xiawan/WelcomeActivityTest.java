/*
 * Robolectric tests of WelcomeActivity beyond the first start. They check the boot picture the
 * server names, the route to the guide and then the main screen once a school is saved, and the
 * exit dialog shown when offline with no config. Network state is switched through the shadow
 * ConnectivityManager around each activity start. Where a server reply is wanted, the test sends
 * the config request itself, to its own server and through the activity's own callback.
 */
package com.soltebex.xiawan;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.xiawan.activity.GuidePageActivity;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.tab.MainActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.dialog.TipsDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The splash beyond the first-run route (AppStartTest): the boot picture the server names, the
 * route when a school is known, and the exit dialog offline with no config. The activity asks the
 * address in gamefanr_config.json for the config; these tests start it offline and, where a reply
 * is wanted, send its config request to their own server. Legacy graphics: under native graphics
 * BitmapFactory.decodeFile needs java.io opened to Robolectric (--add-opens), which the build does not give.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends BackendTest {
	/**
	 * Offline is modelled as no active network info (null); online is a connected Wi-Fi network.
	 */
	private static void setNetwork(FanrApp app, boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	@Test
	public void theBootPictureTheServerNamesIsShownOnTheNextStart() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		setNetwork(app, false);
		WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The first start is offline with nothing cached yet, so no picture path is known.
		assertNull(first.cachedPicPath);

		setNetwork(app, true);
		// The config request goes straight to the test server's /config and uses the activity's
		// callback, so the reply is handled just as the activity's own request would be.
		ServerApi.getInstance(first).requestUrl(server.state.base + "/config", first.cloudConfigCallback);
		// The reply is handled asynchronously; the picture is ready once the "info" key of the
		// "welcome_pic" preferences holds its saved path.
		waitUntil(() -> first.getSharedPreferences("welcome_pic", 0).getString("info", null) != null);
		String path = first.getSharedPreferences("welcome_pic", 0).getString("info", null);
		// The saved file must decode to the server's picture, 360 pixels wide.
		assertEquals(360, BitmapFactory.decodeFile(path).getWidth());

		setNetwork(app, false);
		// The second start is offline again, so the picture it shows can only come from the saved
		// path.
		WelcomeActivity next = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) next.findViewById(R.id.iv_welcome)).getDrawable()).getBitmap();
		assertEquals(path, next.cachedPicPath);
		// The check is on the bitmap inside the ImageView's drawable, not on the file decoded
		// above.
		assertEquals(640, shown.getHeight());
	}

	@Test
	public void offlineWithNoConfigTheDialogEndsTheApp() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		setNetwork(app, false);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Idling the main looper runs posted work, which lets the dialog be added.
		shadowOf(Looper.getMainLooper()).idle();
		TipsDialog dialog = TipsDialog.getInstance();
		assertTrue(dialog.isAdded());
		TextView message = dialog.getDialog().findViewById(R.id.tips_content_tv);
		assertEquals(app.getString(R.string.unwork_checked), message.getText().toString());
		// Tapping cancel must end the activity, which shows as isFinishing.
		dialog.getDialog().findViewById(R.id.dialog_cancel_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void aKnownSchoolGoesThroughTheGuideOnceThenStraightToTheMainScreen() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		// Saving school "2" before the start is what makes the known-school route apply.
		app.accountManager.saveSchool(AppUtil.loadSchoolById(app, "2"));
		setNetwork(app, false);
		WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The looper's clock moves on two seconds so any delayed start of the next screen runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent guideIntent = shadowOf(first).getNextStartedActivity();
		assertEquals(GuidePageActivity.class.getName(), guideIntent.getComponent().getClassName());
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, guideIntent).setup().get();
		// Leaving the guide with back must lead to the main screen.
		guide.onBackPressed();
		assertEquals(MainActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// A second start must skip the guide, so the guide is shown only once; it also finishes
		// the splash.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}
}
