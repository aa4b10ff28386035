package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.CircleCropView;
import com.soltebex.xiawan.widget.CropOverlayView;
import com.soltebex.xiawan.widget.ImageViewTouch;
import com.soltebex.xiawan.widget.RotatedBitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picked photo. Extras: "BITMATSRC" (Uri of the photo), "OBTAINTYPE" (the caller's request
 * code) and optional "RATIO" (crop height / width; without it the crop is a circle). The photo can
 * be moved and zoomed under a fixed window; "完成" returns the cropped JPEG's path in "BITMATSRC".
 */
public class HeadPhotoActivity extends BaseActivity {
	private static final int	MAX_SIDE	= 1280;
	ImageViewTouch				headView;
	View						container;
	private CropOverlayView		overlayView;
	private CircleCropView		circleView;

	static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
		view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_head_photo);
		setTitleText("裁剪图片");
		container = findViewById(R.id.fl_head_photo);
		headView = (ImageViewTouch) findViewById(R.id.iv_head_photo);

		Bitmap bitmap = decode(this, (Uri) getIntent().getParcelableExtra("BITMATSRC"));
		if (bitmap == null) {
			showToast(R.string.image_illegal);
			finish();
			return;
		}
		int cropWidth = getResources().getDisplayMetrics().widthPixels * 3 / 4;
		View cropView;
		if (getIntent().hasExtra("RATIO")) {
			int cropHeight = (int) (cropWidth * getIntent().getDoubleExtra("RATIO", 1d));
			cropView = overlayView = new CropOverlayView(headView, this, cropWidth, cropHeight);
		} else {
			cropView = circleView = new CircleCropView(headView, this, cropWidth, cropWidth);
		}
		((FrameLayout) container).addView(cropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		headView.setDisplayImage(new RotatedBitmap(bitmap), false);
		headView.getViewTreeObserver().addOnGlobalLayoutListener(new HeadPhotoLayoutListener(this, cropWidth, true));
	}

	@Override
	protected View createTitleRightView() {
		TextView done = getTitleRightView();
		done.setText("完成");
		done.setOnClickListener(new HeadPhotoDoneClickListener(this));
		return done;
	}

	// Reads the photo at most MAX_SIDE pixels on its longer side
	static Bitmap decode(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = open(context, uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = open(context, uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	// The album hands back a bare path, the camera a file Uri, other apps a content Uri
	private static InputStream open(Context context, Uri uri) throws IOException {
		if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
			return new FileInputStream(uri.getPath());
		}
		return context.getContentResolver().openInputStream(uri);
	}

	/** Saves the part under the crop window and returns its path to the caller. */
	final void saveCrop() {
		returnCrop(this, overlayView != null ? overlayView.getCroppedBitmap() : circleView.getCroppedBitmap(), "head_photo_");
	}

	/** Saves a cropped photo as a JPEG in the cache and returns its path to the caller in "BITMATSRC". */
	static void returnCrop(BaseActivity activity, Bitmap cropped, String namePrefix) {
		File file = new File(activity.getCacheDir(), namePrefix + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			activity.showToast(R.string.image_illegal);
			return;
		}
		Intent data = new Intent();
		data.putExtra("BITMATSRC", file.getAbsolutePath());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
