/*
 * Shows one album of the shared AlbumManager as a photo grid. Each photo is a map of values that
 * CommentAdapter binds by key. onCreate picks single or multi pick from the intent and registers
 * with the manager as a listener and as an activity. It then asks the manager to load albums, with
 * AlbumLoadedListener as the callback. In multi pick each cell's listener toggles its photo, and
 * the bottom bar previews, submits or selects all. showCount keeps the bar in step with the
 * manager's selection, and onDestroy undoes both registrations.
 */
package com.soltebex.xiawan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.adapter.CommentAdapter;
import com.soltebex.xiawan.beans.LocalImageInfo;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.manager.AlbumManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The photos of one local album (extra "position" = album index) in a grid. With select_mode 111
 * (single pick, the ImagePicker "album" source) a tap hands the path to the album manager's
 * callback; in other modes taps check photos, and the bottom bar previews or submits the
 * selection.
 */
public class SelectPhotoActivity extends SwipeBackActivity {
	/** Item keys: image path, tap listener, check-mark shown, cell background selected. */
	final String[] keys = new String[] { "IMAGE_CONTENT_PATH", "item_click", "is_selected", "bg_selected" };
	/**
	 * A single layout; its id is also the key into the from/to maps given to the adapter.
	 */
	private final int[] itemLayout = new int[] { R.layout.image_grid_item };
	/**
	 * Matched by position with keys: the path and the click listener both go to the image view,
	 * and the check mark and the background go to their own views.
	 */
	private final int[] itemViews = new int[] { R.id.image_grid_item_image, R.id.image_grid_item_image,
			R.id.image_grid_item_isselected, R.id.image_grid_item_bg };

	AlbumManager albumManager;
	CommentAdapter adapter;
	List<LocalImageInfo> albumImages = new ArrayList<LocalImageInfo>();
	/**
	 * The adapter's backing list; it was handed this same list, so a change here shows up once the
	 * adapter is notified.
	 */
	List<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();
	int albumIndex;
	/**
	 * Passed with the count into the finish button's text.
	 */
	int maxCount = 9;
	private boolean singlePick;
	/** Set by the select-all button while every photo of the album is selected. */
	boolean allSelected;

	TextView previewButton;
	TextView finishButton;

	// 相片网格项: 路径、点击、选中标记和背景
	final Map<String, Object> createImageItem(LocalImageInfo info) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(keys[0], info.imagePath);
		// The mode decides what a tap does: single pick hands the photo on, multi pick toggles it,
		// and the multi listener also receives the map this cell is bound from.
		map.put(keys[1], singlePick ? new PhotoItemClickListener(this, info)
				: new PhotoCheckClickListener(this, info, map));
		// Both flags start from the photo's own isSelected, so a cell rebuilt from it shows the
		// choice already made.
		map.put(keys[2], Boolean.valueOf(info.isSelected));
		map.put(keys[3], Boolean.valueOf(info.isSelected));
		return map;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		albumIndex = getIntent().getIntExtra("position", 0);
		// Any mode other than 111 is multi pick, including a missing extra, which reads as 222.
		singlePick = getIntent().getIntExtra("select_mode", 222) == 111;
		setContentView(R.layout.activity_select_photo);
		setTitleText("选择图片");

		albumManager = FanrApp.getInstance().cacheManager;
		// Tells the app-wide manager which album this screen shows.
		albumManager.currentIndex = albumIndex;

		GridView grid = (GridView) findViewById(R.id.select_photo_grid);
		Map<Integer, String[]> from = new HashMap<Integer, String[]>();
		from.put(itemLayout[0], keys);
		Map<Integer, int[]> to = new HashMap<Integer, int[]>();
		to.put(itemLayout[0], itemViews);
		// One layout, so from and to each map its id to the key and view arrays; the two zeros
		// mean local files are not resized and corners are not rounded.
		adapter = new CommentAdapter(this, itemList, itemLayout, from, to, 0, 0);
		// The binder sees each value first; anything it returns false for falls back to the
		// adapter's own binding.
		adapter.setViewBinder(new ImageItemViewBinder(this));
		grid.setAdapter(adapter);
		grid.setOnScrollListener(new ImageScrollListener(this));

		View bottomPanel = findViewById(R.id.select_photo_bottom_panel);
		previewButton = (TextView) findViewById(R.id.tv_preview);
		finishButton = (TextView) findViewById(R.id.tv_finish);
		// Single pick has no selection to submit, so the bar is hidden and its buttons are never
		// wired.
		if (singlePick) {
			bottomPanel.setVisibility(View.GONE);
		} else {
			previewButton.setOnClickListener(new OpenAlbumPreviewClickListener(this));
			finishButton.setOnClickListener(new PhotoSubmitClickListener(this));
			findViewById(R.id.tv_select_all).setOnClickListener(new SelectAllClickListener(this));
		}

		// Each add here has a matching remove in onDestroy.
		albumManager.addListener(albumChangeListener);
		albumManager.addActivity(this);
		albumManager.loadAlbums(false, new AlbumLoadedListener(this));
	}

	/** Rebuilds the grid whenever the manager's albums change (e.g. select all). */
	private AlbumManager.AlbumLoadCallback albumChangeListener = new AlbumSelectedListener(this);

	/** The preview and finish buttons for the selection's size, after select all changed it at once. */
	final void showCount() {
		// At count 0 both buttons are disabled and the text is plain OK; at count 3 both are
		// enabled and 3 is formatted with maxCount into finish_count.
		int count = albumManager.selectedImages.size();
		previewButton.setEnabled(count > 0);
		finishButton.setEnabled(count > 0);
		finishButton.setText(count > 0 ? getString(R.string.finish_count, String.valueOf(count), maxCount)
				: getString(R.string.ok));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes both registrations from onCreate so the shared manager no longer refers to this
		// screen.
		albumManager.removeListener(albumChangeListener);
		albumManager.removeActivity(this);
	}
}
