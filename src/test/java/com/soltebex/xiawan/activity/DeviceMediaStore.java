/*
 * Stands in for the device media store: `install` registers this provider under
 * `MediaStore.AUTHORITY`, so media-store calls made during a test reach it. Only `call` does work,
 * answering every method with a `Bundle` whose `EXTRA_STREAM` is the file Uri of the path passed
 * as `arg`. Queries and type lookups return null, inserts return null, and updates and deletes
 * report zero rows.
 */
package com.soltebex.xiawan.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * The device's media store, which Robolectric lacks: Android asks it to scan the file a camera
 * intent names (an app of targetSdk 22 hands a file Uri); the file keeps its Uri. Nothing is listed.
 */
public class DeviceMediaStore extends ContentProvider {

	public static void install() {
		Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		// `arg` is taken as a filesystem path, whatever `method` asks for. For example, a path
		// under the cache directory comes back as its `file:` Uri unchanged.
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public boolean onCreate() {
		// Returning true reports the provider as loaded; nothing needs setting up.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
