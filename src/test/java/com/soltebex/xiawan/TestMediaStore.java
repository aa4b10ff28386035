package com.soltebex.xiawan;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's media store for the photo tests: rows the test inserts through the ContentResolver,
 * answered to queries with the columns asked for, newest first.
 */
public class TestMediaStore extends ContentProvider {
	/**
	 * insert always puts new rows at index 0, so the list is kept newest first; the rows belong to
	 * this provider instance.
	 */
	private final List<ContentValues> rows = new ArrayList<ContentValues>();
	/** The file a camera intent's output last named (the platform has the media store scan it). */
	public static String scannedPath;

	/**
	 * addPhoto's insert only reaches this class once install has registered it under
	 * MediaStore.AUTHORITY.
	 */
	public static void install() {
		Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
	}

	/** Writes a real JPEG of the given size and colour and inserts it into the media store. */
	public static String addPhoto(String album, String name, int width, int height, int color) throws Exception {
		// For example, album "Camera" and name "a.jpg" give <external files
		// dir>/DCIM/Camera/a.jpg.
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/" + album);
		dir.mkdirs();
		File file = new File(dir, name);
		writeJpeg(file, width, height, color);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		// String.hashCode depends only on the characters, so photos in the same album name always
		// share one bucket id.
		values.put(MediaStore.Images.Media.BUCKET_ID, album.hashCode());
		values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// The path returned is the same value stored in the row's DATA column, so a test can match
		// it against query results.
		return file.getAbsolutePath();
	}

	public static void writeJpeg(File file, int width, int height, int color) throws Exception {
		file.getParentFile().mkdirs();
		// The bitmap is one flat colour; JPEG at quality 90 is lossy, so decoded pixels may differ
		// slightly from color.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The row is a copy of the caller's values, placed at the front to keep the newest-first
		// order.
		rows.add(0, new ContentValues(values));
		// The id is the row count after this insert: the first insert gets 1, the second 2. The id
		// is not stored in the row, so a query for _ID gives null unless the values carried it.
		return ContentUris.withAppendedId(uri, rows.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// projection must be non-null, because its length sizes every row.
		MatrixCursor cursor = new MatrixCursor(projection);
		// selection, args and order are ignored: every row is returned, newest first. A column
		// missing from a row comes back as null.
		for (ContentValues row : rows) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				values[i] = row.get(projection[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	/** The media scan the platform asks for when a file Uri leaves the app (targetSdk < 30). */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// scannedPath is static, so it outlives this instance and keeps the last value until the
		// next call.
		scannedPath = arg;
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, arg);
		Bundle out = new Bundle();
		// The Uri of the new row is returned under Intent.EXTRA_STREAM.
		out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
		return out;
	}

	@Override
	public String getType(Uri uri) {
		// Every Uri reports image/jpeg.
		return "image/jpeg";
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// Nothing is ever deleted or updated, and both methods report zero rows.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
