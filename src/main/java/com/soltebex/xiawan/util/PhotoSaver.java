/*
 * Reads the picture's EXIF orientation and, when a turn is needed, decodes, rotates and writes a
 * JPEG copy. Every failure returns the original file, so the caller always gets a file back.
 */
package com.soltebex.xiawan.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prepares a photo for upload: a camera picture stored sideways (EXIF orientation) is turned
 * upright into a copy in the photo folder; other pictures are used as they are.
 */
public final class PhotoSaver {

	public static File saveRotatedPhoto(String path) {
		File source = new File(path);
		int degrees;
		try {
			degrees = StringUtils.exifOrientationToDegrees(new ExifInterface(path)
					.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
		} catch (IOException e) {
			// A file whose EXIF block cannot be read is used as it is.
			return source;
		}
		if (degrees == 0) {
			return source;
		}
		Bitmap bitmap = BitmapUtils.decodeScaledBitmap(path, 1280, 1280, Bitmap.Config.ARGB_8888);
		if (bitmap == null) {
			return source;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		File dir = new File(ImagePicker.getPhotoDir());
		dir.mkdirs();
		// The ROT_ prefix keeps the source name, so saving the same photo again overwrites the
		// earlier copy.
		File target = new File(dir, "ROT_" + source.getName());
		try {
			FileOutputStream out = new FileOutputStream(target);
			try {
				rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				// Closed in finally, so the stream is released even when compress throws.
				out.close();
			}
			return target;
		} catch (IOException e) {
			Logger.logError("PhotoSaver", "save failed", e);
			return source;
		}
	}
}
