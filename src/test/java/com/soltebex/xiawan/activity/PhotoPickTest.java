/*
 * Tests photo picking for the rich editor of GameIntroductionActivity. The editor starts
 * AlbumListActivity, which starts SelectPhotoActivity, and a tap on a grid cell sends that path
 * back so the editor inserts an img tag for it; a multi-select run instead hands its paths to the
 * pendingCallback of AlbumManager. Photos come from TestMediaStore and no backend is used. Each
 * test builds the next activity itself from the intent the previous screen started, and the camera
 * tests write the camera's output file by hand before handing back the result.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.TestMediaStore;
import com.soltebex.xiawan.manager.AlbumManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Picking photos from the device albums and the camera, handed back to the rich-text editor of an
 * event's details (GameIntroductionActivity) through ImagePicker and BaseActivity's result routing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickTest {
	private FanrApp app;
	private String first;
	private String second;
	private String third;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.freshApp();
		TestMediaStore.install();
		// Four photos in two folders: one in Screenshots and three in Camera.
		TestMediaStore.addPhoto("Screenshots", "s.jpg", 20, 20, Color.GRAY);
		third = TestMediaStore.addPhoto("Camera", "c.jpg", 40, 30, Color.BLUE);
		second = TestMediaStore.addPhoto("Camera", "b.jpg", 40, 30, Color.GREEN);
		// Added in reverse, so a.jpg, stored as first, is added last; the tests expect the grid to
		// show a, b, c in that order, with cell 1 being second and the preview opening on first.
		first = TestMediaStore.addPhoto("Camera", "a.jpg", 40, 30, Color.RED);
	}

	private static View cell(GridView grid, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		// Runs pending main-looper work so the grid has laid out its cells before one is read.
		return grid.getChildAt(position).findViewById(R.id.image_grid_item_image);
	}

	@Test
	public void albumPhotoGoesIntoTheEditor() throws Exception {
		GameIntroductionActivity editor = Robolectric.buildActivity(GameIntroductionActivity.class,
				new Intent().putExtra("detail", "")).setup().get();
		editor.findViewById(R.id.rl_game_desc_rich_picture).performClick();

		Intent albums = shadowOf(editor).getNextStartedActivity();
		assertEquals(AlbumListActivity.class.getName(), albums.getComponent().getClassName());
		AlbumListActivity list = Robolectric.buildActivity(AlbumListActivity.class, albums).setup().get();
		ListView listView = list.findViewById(R.id.album_list_listview);
		shadowOf(Looper.getMainLooper()).idle();
		// Two albums, Camera and Screenshots; row 0 is Camera with its three photos, shown as
		// "3张".
		assertEquals(2, listView.getAdapter().getCount());
		TextView count = listView.getChildAt(0).findViewById(R.id.album_list_item_count);
		assertEquals("3张", count.getText().toString());
		screenshot(list, "photo-album-list");

		Intent photos = shadowOf(list).getNextStartedActivity();
		assertEquals(SelectPhotoActivity.class.getName(), photos.getComponent().getClassName());
		SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, photos).setup().get();
		GridView grid = select.findViewById(R.id.select_photo_grid);
		// Reached from the editor, the grid is in single-pick mode: the bottom panel is hidden and
		// a tap picks at once.
		assertEquals(View.GONE, select.findViewById(R.id.select_photo_bottom_panel).getVisibility());
		screenshot(select, "photo-select-single");
		cell(grid, 1).performClick();

		// The editor's HTML is passed as the failure message, so a failed check shows what was
		// inserted.
		assertTrue(editor.richEditor.toHtml(), editor.richEditor.toHtml().contains("<img src=\"" + second + "\""));
		assertTrue(select.isFinishing());
		// After the pick, both the photo grid and the album list finish.
		assertTrue(list.isFinishing());
	}

	@Test
	public void multipleChoiceCountsSelectsAllAndPreviews() throws Exception {
		// The AlbumManager is the app's field named cacheManager.
		AlbumManager albums = app.cacheManager;
		List<String> picked = new ArrayList<String>();
		// Each path handed back is recorded; the cancel flag is ignored.
		albums.pendingCallback = (cancel, path) -> picked.add(path);
		SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class,
				new Intent().putExtra("position", 0)).setup().get();
		GridView grid = select.findViewById(R.id.select_photo_grid);
		TextView finish = select.findViewById(R.id.tv_finish);
		// The finish button stays disabled until a photo is selected; its label counts the
		// selection against 9.
		assertFalse(finish.isEnabled());

		cell(grid, 0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("完成(1/9)", finish.getText().toString());
		assertTrue(finish.isEnabled());
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.image_grid_item_isselected).getVisibility());

		// Select all marks the three photos of the Camera album.
		select.findViewById(R.id.tv_select_all).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, albums.selectedImages.size());
		assertEquals("完成(3/9)", finish.getText().toString());
		assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.image_grid_item_isselected).getVisibility());
		screenshot(select, "photo-select-all");

		select.findViewById(R.id.tv_preview).performClick();
		Intent previewIntent = shadowOf(select).getNextStartedActivity();
		AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, previewIntent).setup().get();
		// The preview opens on the first of the three selected photos; unchecking it leaves two
		// selected.
		assertEquals("1/3", preview.positionText.getText().toString());
		preview.checkedView.performClick();
		assertEquals(2, albums.selectedImages.size());
		screenshot(preview, "photo-album-preview");
		preview.finish();

		// Finishing hands back the two photos still selected, which excludes the one unchecked in
		// the preview.
		finish.performClick();
		assertEquals(2, picked.size());
		assertFalse(picked.contains(first));
		assertTrue(select.isFinishing());
	}

	@Test
	public void cameraPhotoGoesIntoTheEditor() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameIntroductionActivity editor = Robolectric.buildActivity(GameIntroductionActivity.class,
				new Intent().putExtra("detail", "")).setup().get();
		editor.findViewById(R.id.rl_game_desc_rich_cam).performClick();

		Intent camera = shadowOf(editor).getNextStartedActivity();
		// The camera intent carries EXTRA_OUTPUT, the file the picture is to be written to.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
		String output = TestMediaStore.scannedPath;
		// Writes a 64×48 picture at the path the app expects, since no camera runs; the result
		// comes back with no data intent.
		TestMediaStore.writeJpeg(new File(output), 64, 48, Color.YELLOW);
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);

		assertTrue(editor.richEditor.toHtml().contains("<img src=\"" + output + "\""));
	}

	@Test
	public void cancelledCameraLeavesTheEditorAsItWas() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameIntroductionActivity editor = Robolectric.buildActivity(GameIntroductionActivity.class,
				new Intent().putExtra("detail", "")).setup().get();
		editor.findViewById(R.id.rl_game_desc_rich_cam).performClick();
		// A cancelled camera result adds no image to the editor.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

		assertFalse(editor.richEditor.toHtml().contains("<img"));
	}
}
