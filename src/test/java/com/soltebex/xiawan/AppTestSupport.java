/*
 * Helpers the Robolectric tests share. startServer and useServer tie the app to a local
 * BackendServer. freshApp resets process-wide statics and runs FanrApp.onCreate again, and the
 * tests here call it before building any activity. waitUntil and screenshot pump the main looper
 * before checking state or drawing.
 */
package com.soltebex.xiawan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltebex.xiawan.beans.gsonwrap.ConfigItem;
import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.util.ConfigParser;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;
import com.soltebex.xiawan.widget.dialog.TipsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/**
 * What the job tests share: the backend stand-in on the port gamefanr_config.json names, the
 * app's process-wide singletons pointed at this test's Application, waiting for replies that
 * arrive on the main looper, and screenshots under target/screenshots.
 */
public final class AppTestSupport {
	/** The port gamefanr_config.json names; -Dbackend.port moves the job tests elsewhere. */
	public static final int PORT = Integer.getInteger("backend.port", 8765);

	public static BackendServer startServer() throws Exception {
		return BackendServer.start(PORT);
	}

	/** The cloud config as WelcomeActivity stores it, from the server at hand. */
	public static void useServer(FanrApp app, BackendServer server) throws Exception {
		// Reads /config through a blocking URL stream on the test thread rather than the app's
		// executor, so the config is set before this returns.
		try (InputStream in = new URL(server.state.base + "/config?device_type=web").openStream()) {
			Type type = new TypeToken<DataObject<List<ConfigItem>>>() {}.getType();
			DataObject<List<ConfigItem>> reply = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
					.fromJson(new InputStreamReader(in, "UTF-8"), type);
			app.setConfig(ConfigParser.parseConfig(reply.getData()));
		}
	}

	/** The singletons outlive a test's Application in the JVM; start each test from a clean one. */
	public static FanrApp freshApp() throws Exception {
		FanrApp app = (FanrApp) RuntimeEnvironment.getApplication();
		// Clearing the static instance fields drops objects tied to the previous test's
		// Application.
		clearStatic(AppCache.class, "instance");
		clearStatic(ServerApi.class, "instance");
		HttpExecutor.retryQueue.clear(); // a new process has no requests waiting for a login
		// receivers of the last test's screens would still hear this test's broadcasts
		clearStatic(LocalBroadcastManager.class, "mInstance");
		// a dialog left showing by the last test's screen would never show again
		clearStatic(TipsDialog.class, "instance");
		clearStatic(ConfirmDialog.class, "instance");
		// The test runner's own onCreate read the config through the last test's AppCache.
		Field config = FanrApp.class.getDeclaredField("config");
		config.setAccessible(true);
		// Without this the field would keep the config read by the runner's onCreate, and a wait
		// for getConfig() != null could pass before this test's server answered.
		config.set(app, null);
		// The image loader singleton is torn down here and initialised again for this app after
		// onCreate.
		ImageLoader.getInstance().destroy();
		app.onCreate();
		ImageLoaderUtils.initImageLoader(app);
		return app;
	}

	private static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// Works on private static fields by name; a renamed field makes this throw
		// NoSuchFieldException.
		field.set(null, null);
	}

	/** Runs the main looper until the condition holds, giving the HTTP threads real time. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Fifteen seconds of wall time, not looper time, since replies come from real threads.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Each pass first runs whatever the background threads have posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Sleeps 20 ms so the background threads get time between checks.
			Thread.sleep(20);
		}
	}

	/** Saves what the activity shows as target/screenshots/NAME.png. */
	public static File screenshot(Activity activity, String name) throws Exception {
		// Pending layout and drawing work runs first, so the picture is current.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		// A decor view that was never laid out has zero size; 480 by 800 is used then.
		int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
		int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screenshots");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
