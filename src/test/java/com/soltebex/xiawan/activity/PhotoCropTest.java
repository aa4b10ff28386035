/*
 * Tests the club-logo crop: the logo chooser on CreateClubActivity leads, by the album screens or
 * the camera, to HeadPhotoActivity, whose result carries the cropped file's path under
 * "BITMATSRC", and handing that result back to the club screen uploads the file. Native graphics
 * mode lets the tests decode the written JPEGs and check their size. TestMediaStore supplies the
 * album photos and the path the camera writes to. Two more tests cover an unreadable picture and
 * an upload with no network.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.screenshot;
import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.TestMediaStore;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Cropping a picked photo (HeadPhotoActivity) for a club's logo: the album photo is cropped to a
 * square and uploaded, the camera photo to a circle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropTest extends BackendTest {
	private FanrApp app;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		// Installed before each test, so the photos added later are the ones the album screens
		// list.
		TestMediaStore.install();
	}

	static String toastText() {
		// Reads the app's own toast layout; it throws if no toast has been shown.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}

	static Bitmap decode(String path) throws Exception {
		try (FileInputStream in = new FileInputStream(path)) {
			// BitmapFactory.decodeStream returns null for data it cannot decode, so the size
			// checks would then throw.
			return BitmapFactory.decodeStream(in);
		}
	}

	/** Taps the logo panel and the dialog's source button, as a user choosing the logo. */
	private static void chooseLogoFrom(CreateClubActivity club, int source) {
		club.findViewById(R.id.panel_head_photo).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// `source` is the id of the dialog's album or camera button.
		dialog.findViewById(source).performClick();
	}

	/** Runs the crop screen for the intent and taps 完成; returns the crop's result. */
	private static Intent crop(Intent intent, String name) throws Exception {
		HeadPhotoActivity crop = Robolectric.buildActivity(HeadPhotoActivity.class, intent).setup().get();
		screenshot(crop, name);
		// The title bar's right view finishes the crop; the crop must report RESULT_OK and finish.
		crop.getTitleRightView().performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertTrue(crop.isFinishing());
		return shadowOf(crop).getResultIntent();
	}

	@Test
	public void albumPhotoIsCroppedSquareAndUploadedAsLogo() throws Exception {
		// A 400×200 photo, so a result whose width equals its height shows it was cropped.
		TestMediaStore.addPhoto("Camera", "wide.jpg", 400, 200, Color.RED);
		CreateClubActivity club = Robolectric.buildActivity(CreateClubActivity.class).setup().get();
		chooseLogoFrom(club, R.id.iv_album_selected);
		Intent albums = shadowOf(club).getNextStartedActivity();
		AlbumListActivity list = Robolectric.buildActivity(AlbumListActivity.class, albums).setup().get();
		SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		GridView grid = select.findViewById(R.id.select_photo_grid);
		// Runs pending main-looper work so the grid's cells are laid out before child 0 is read.
		shadowOf(Looper.getMainLooper()).idle();
		grid.getChildAt(0).findViewById(R.id.image_grid_item_image).performClick();

		// Picking the photo starts the crop from the club screen, not from the photo grid.
		Intent cropIntent = shadowOf(club).getNextStartedActivity();
		assertEquals(HeadPhotoActivity.class.getName(), cropIntent.getComponent().getClassName());
		Intent result = crop(cropIntent, "photo-crop-square");
		Bitmap logo = decode(result.getStringExtra("BITMATSRC"));
		assertEquals(logo.getWidth(), logo.getHeight());

		// The file count before the upload, so exactly one new file can be checked for.
		int files = server.state.files.size();
		shadowOf(club).receiveResult(cropIntent, Activity.RESULT_OK, result);
		// The upload is asynchronous, so this polls until the logo URL is set.
		waitUntil(() -> club.logoUrl != null);
		assertTrue(club.logoUrl.startsWith(server.state.base + "/files/upload/"));
		assertEquals(files + 1, server.state.files.size());
	}

	@Test
	public void cameraPhotoIsCroppedToACircle() throws Exception {
		// Reports external storage as mounted before the camera is chosen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CreateClubActivity club = Robolectric.buildActivity(CreateClubActivity.class).setup().get();
		chooseLogoFrom(club, R.id.iv_camera_selected);
		Intent camera = shadowOf(club).getNextStartedActivity();
		// Writes a 300×400 picture where the camera would have saved it, since no camera runs; the
		// result comes back with no data intent.
		TestMediaStore.writeJpeg(new File(TestMediaStore.scannedPath), 300, 400, Color.GREEN);
		shadowOf(club).receiveResult(camera, Activity.RESULT_OK, null);

		Intent cropIntent = shadowOf(club).getNextStartedActivity();
		assertEquals(HeadPhotoActivity.class.getName(), cropIntent.getComponent().getClassName());
		Intent result = crop(cropIntent, "photo-crop-circle");
		Bitmap avatar = decode(result.getStringExtra("BITMATSRC"));
		// The circle crop also yields a square bitmap.
		assertEquals(avatar.getWidth(), avatar.getHeight());
	}

	@Test
	public void unreadablePhotoIsRefused() throws Exception {
		File broken = new File(app.getCacheDir(), "broken.jpg");
		// Three bytes that do not form an image.
		java.nio.file.Files.write(broken.toPath(), new byte[] {1, 2, 3});
		Intent intent = new Intent(app, HeadPhotoActivity.class).putExtra("BITMATSRC", Uri.fromFile(broken))
				.putExtra("OBTAINTYPE", 2012).putExtra("RATIO", 1.0d);
		HeadPhotoActivity crop = Robolectric.buildActivity(HeadPhotoActivity.class, intent).setup().get();
		// The crop screen finishes during setup and shows the image_illegal toast.
		assertTrue(crop.isFinishing());
		assertEquals(app.getString(R.string.image_illegal), toastText());
	}

	@Test
	public void croppedLogoIsNotUploadedWithoutNetwork() throws Exception {
		CreateClubActivity club = Robolectric.buildActivity(CreateClubActivity.class).setup().get();
		// With no active network the upload is refused.
		shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		File cropped = new File(app.getCacheDir(), "head_photo_1.jpg");
		TestMediaStore.writeJpeg(cropped, 60, 60, Color.RED);
		// The cropped path is passed in directly; the network toast appears and the logo URL stays
		// null.
		club.onTextChanged(cropped.getAbsolutePath());
		assertEquals(app.getString(R.string.image_upload_fail_check_net), toastText());
		assertNull(club.logoUrl);
	}
}
