/*
 * Drives the full-screen photo viewer through GameUtils.openPhotoPreview, the same entry the app's
 * screens use, and checks what it shows for a local file, a server picture, a missing one and a
 * GIF. Each test gets a fresh app pointed at the test server in setUp. The open helper captures
 * the intent that GameUtils.openPhotoPreview starts from a throwaway host, then builds the preview
 * activity from that intent. Tests poll for the result rather than reading it straight after
 * setup, because loading finishes later.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.screenshot;
import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.TestMediaStore;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.GameUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A photo full screen (PhotoPreviewActivity with PhotoPreviewFragment), opened as the screens do
 * through GameUtils.openPhotoPreview: a local file, a picture on the server, a missing one, a GIF.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPreviewTest extends BackendTest {
	/**
	 * Set anew in setUp; the local-file tests write their pictures into its cache directory.
	 */
	private FanrApp app;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
	}

	/**
	 * The host only receives startActivity. Robolectric records the intent instead of launching
	 * it, so the preview is built here with exactly the extras openPhotoPreview put in.
	 */
	private static PhotoPreviewActivity open(String url) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GameUtils.openPhotoPreview(host, url);
		Intent intent = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
	}

	@Test
	public void localPhotoIsShownAndATapCloses() throws Exception {
		File photo = new File(app.getCacheDir(), "auth.jpg");
		TestMediaStore.writeJpeg(photo, 120, 80, Color.RED);
		PhotoPreviewActivity preview = open(photo.getAbsolutePath());
		ImageView image = preview.findViewById(R.id.photo_preview_imageview);
		// The picture is decoded after creation, so the test waits until the ImageView holds a
		// BitmapDrawable.
		waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
		screenshot(preview, "photo-preview-local");
		// A tap on the picture itself closes the viewer.
		image.performClick();
		assertTrue(preview.isFinishing());
	}

	@Test
	public void serverPhotoIsDownloadedAndShown() throws Exception {
		PhotoPreviewActivity preview = open(server.state.base + "/files/wiki/club.png");
		ImageView image = preview.findViewById(R.id.photo_preview_imageview);
		waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
		// The viewer is opened with the plain address, yet the test expects a cached file for the
		// address with _big before the extension, found through getVcardImagePath.
		assertTrue(new File(AppUtil.getVcardImagePath(server.state.base + "/files/wiki/club_big.png")).isFile());
		assertEquals(View.VISIBLE, image.getVisibility());
		screenshot(preview, "photo-preview-url");
	}

	@Test
	public void missingServerPhotoSaysSo() throws Exception {
		PhotoPreviewActivity preview = open(server.state.base + "/files/upload/none.jpg");
		// The progress bar going to GONE marks the end of the failed load; only then is the toast
		// read.
		waitUntil(() -> preview.findViewById(R.id.photo_preview_pb).getVisibility() == View.GONE);
		assertEquals(app.getString(R.string.load_pic_falied), PhotoCropTest.toastText());
	}

	@Test
	public void gifFallsBackToTheStillViewerOnThisHost() throws Exception {
		File gif = new File(app.getCacheDir(), "face.gif");
		// A 1x1 GIF89a
		Files.write(gif.toPath(), new byte[] {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0,
				(byte) 0xff, (byte) 0xff, (byte) 0xff, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'});
		PhotoPreviewActivity preview = open(gif.getAbsolutePath());
		// Under Robolectric the GIF view stays hidden and the ordinary ImageView takes the picture
		// instead.
		assertEquals(View.GONE, preview.findViewById(R.id.photo_preview_gif).getVisibility());
		assertEquals(View.VISIBLE, preview.findViewById(R.id.photo_preview_imageview).getVisibility());
	}
}
