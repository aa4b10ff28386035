/*
 * loadAlbums reads the media store into albums, one per bucket. select, selectAll and deselectAll
 * change selectedImages and each image's isSelected flag, and notifyAlbumChanged sends copies of
 * the albums to every listener. Album screens register through addActivity, so that
 * notifyAlbumChanged with stay false can close them all when a pick ends. clear resets the
 * selection and the callbacks for the next pick.
 */
package com.soltebex.xiawan.manager;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.soltebex.xiawan.beans.AlbumInfo;
import com.soltebex.xiawan.beans.LocalImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Photo picking from the device albums: the pick in progress and its result callback, the albums
 * read from the media store, the images selected so far, and the album screens that are open.
 */
public class AlbumManager {
	public interface PickResultCallback {
		void onImagePicked(boolean cancel, String path);
	}

	/** Hears the albums, when loaded and whenever they change (e.g. select all). */
	public interface AlbumLoadCallback {
		void onAlbumsLoaded(List<AlbumInfo> albums);
	}

	/** Receives the pictures of a multiple pick. */
	public interface ImageSelectionCallback {
		void onImageSelected(boolean cancel, String path);
	}

	/** Most pictures one pick may select. */
	private static final int MAX_SELECTED = 9;

	public static AlbumManager instance;
	public final Context context;
	public PickResultCallback pickCallback;
	public ImageSelectionCallback pendingCallback;
	public int selectMode;
	/** The album shown in the photo grid. */
	public int currentIndex;
	/** The album screen opened last, for its toasts. */
	public Activity activity;
	/** The selection, in the order it was made. */
	public final ArrayList<LocalImageInfo> selectedImages = new ArrayList<LocalImageInfo>();
	/** What the local preview pages through: the selection. */
	public final ArrayList<LocalImageInfo> previewImages = selectedImages;
	/** The pictures ticked inside the preview when it was opened from outside the grid. */
	public final ArrayList<LocalImageInfo> previewSelected = new ArrayList<LocalImageInfo>();

	private final List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
	/**
	 * Set at the start of every read, even when the query fails.
	 */
	private boolean loaded;
	private final List<AlbumLoadCallback> listeners = new ArrayList<AlbumLoadCallback>();
	/**
	 * Album screens in the order they were opened; the last one becomes activity again when a
	 * later screen goes.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public AlbumManager(Context context) {
		this.context = context;
	}

	/** Gives the albums to callback, read again from the media store when reload or not read yet. */
	public void loadAlbums(boolean reload, AlbumLoadCallback callback) {
		if (reload || !loaded) {
			readAlbums();
		}
		callback.onAlbumsLoaded(new ArrayList<AlbumInfo>(albums));
	}

	/** One album per media-store bucket, newest pictures first. */
	private void readAlbums() {
		// Clears before the query, so a failed query leaves no albums, not the old ones.
		albums.clear();
		loaded = true;
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves albums empty, with loaded already true.
		if (cursor == null) {
			return;
		}
		// Keeps buckets in the order first seen, so the album with the newest picture comes first.
		Map<String, AlbumInfo> buckets = new LinkedHashMap<String, AlbumInfo>();
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Files that are missing, empty or of another type are skipped, so count covers
				// only valid pictures.
				if (!isValidImage(path)) {
					continue;
				}
				String bucket = cursor.getString(1);
				AlbumInfo album = buckets.get(bucket);
				if (album == null) {
					album = new AlbumInfo();
					album.id = bucket;
					album.albumName = cursor.getString(2);
					buckets.put(bucket, album);
				}
				LocalImageInfo image = new LocalImageInfo();
				image.imagePath = path;
				// Each new image object is marked as selected when selectedImages contains it, so
				// a reload keeps the ticks.
				image.isSelected = selectedImages.contains(image);
				album.imageList.add(image);
				album.count++;
			}
		} finally {
			cursor.close();
		}
		albums.addAll(buckets.values());
	}

	public void addListener(AlbumLoadCallback listener) {
		listeners.add(listener);
	}

	public void removeListener(AlbumLoadCallback listener) {
		listeners.remove(listener);
	}

	/**
	 * The newest screen becomes activity, the one that toasts appear on.
	 */
	public void addActivity(Activity screen) {
		activities.add(screen);
		activity = screen;
	}

	public void removeActivity(Activity screen) {
		activities.remove(screen);
		if (activity == screen) {
			// Falls back to the last screen still open, or null when none is.
			activity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
		}
	}

	/** Adds a picture to the selection; false when the selection is full. */
	public boolean select(LocalImageInfo image) {
		if (!selectedImages.contains(image)) {
			if (selectedImages.size() >= MAX_SELECTED) {
				return false;
			}
			selectedImages.add(image);
		}
		image.isSelected = true;
		return true;
	}

	public void deselect(LocalImageInfo image) {
		selectedImages.remove(image);
		image.isSelected = false;
	}

	/** Selects the pictures of the current album (as many as fit), then tells the listeners. */
	public void selectAll() {
		if (currentIndex < albums.size()) {
			for (LocalImageInfo image : albums.get(currentIndex).imageList) {
				if (!select(image)) {
					break;
				}
			}
		}
		notifyAlbumChanged(currentIndex, true);
	}

	/**
	 * The flags are cleared before the list is emptied, otherwise the images would stay ticked in
	 * the albums.
	 */
	public void deselectAll() {
		for (LocalImageInfo image : selectedImages) {
			image.isSelected = false;
		}
		selectedImages.clear();
		notifyAlbumChanged(currentIndex, true);
	}

	/** Marks every album picture as selected or not, as the selection says. */
	public void prepareSelection() {
		for (AlbumInfo album : albums) {
			for (LocalImageInfo image : album.imageList) {
				image.isSelected = selectedImages.contains(image);
			}
		}
	}

	/**
	 * The selection in album index changed: the listeners get the albums again. Unless stay, the
	 * pick is over and the album screens close.
	 */
	public void notifyAlbumChanged(int index, boolean stay) {
		currentIndex = index;
		// Iterates over copies, so a listener or screen may remove itself during the callback or
		// during finish.
		for (AlbumLoadCallback listener : new ArrayList<AlbumLoadCallback>(listeners)) {
			listener.onAlbumsLoaded(new ArrayList<AlbumInfo>(albums));
		}
		if (!stay) {
			for (Activity screen : new ArrayList<Activity>(activities)) {
				screen.finish();
			}
		}
	}

	/** Ends the pick: forgets the selection and the result callbacks. */
	public void clear() {
		for (LocalImageInfo image : selectedImages) {
			image.isSelected = false;
		}
		selectedImages.clear();
		previewSelected.clear();
		pickCallback = null;
		pendingCallback = null;
		currentIndex = 0;
	}

	/** A picture file the app can show and upload: present, not empty, of a picture type. */
	public static boolean isValidImage(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		String name = path.toLowerCase(Locale.US);
		return file.isFile() && file.length() > 0 && (name.endsWith(".jpg") || name.endsWith(".jpeg")
				|| name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".bmp")
				|| name.endsWith(".webp"));
	}
}
