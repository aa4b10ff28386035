package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.CropOverlayView;
import com.soltebex.xiawan.widget.ImageViewTouch;
import com.soltebex.xiawan.widget.RotatedBitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picked photo to the game poster's shape (4:5, as the posters are shown). Extras:
 * "BITMATSRC" (Uri of the photo) and "OBTAINTYPE" (the caller's request code: 2013 camera, 2012
 * album). The photo is moved and zoomed under the fixed window; "完成" returns the cropped JPEG's
 * path in "BITMATSRC". Uses the crop screen's layout.
 */
public class GamePreviewActivity extends BaseActivity implements View.OnClickListener {
	private static final int MAX_SIDE = 1280;
	ImageViewTouch imageView;
	View previewContainer;
	CropOverlayView previewFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_head_photo);
		setTitleText("预览");
		previewContainer = findViewById(R.id.fl_head_photo);
		imageView = (ImageViewTouch) findViewById(R.id.iv_head_photo);

		Bitmap bitmap = decode((Uri) getIntent().getParcelableExtra("BITMATSRC"));
		if (bitmap == null) {
			showToast(R.string.image_illegal);
			finish();
			return;
		}
		int frameWidth = getResources().getDisplayMetrics().widthPixels * 3 / 4;
		previewFrame = new CropOverlayView(imageView, this, frameWidth, frameWidth * 5 / 4);
		((FrameLayout) previewContainer).addView(previewFrame, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setDisplayImage(new RotatedBitmap(bitmap), false);
		// The photo starts scaled to cover the poster window.
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(new GamePreviewScaleListener(this, true));
	}

	@Override
	protected View createTitleRightView() {
		TextView done = getTitleRightView();
		done.setText("完成");
		done.setOnClickListener(this);
		return done;
	}

	// Reads the photo at most MAX_SIDE pixels on its longer side; a Uri without scheme is a file path
	private Bitmap decode(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(uri, options);
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			return decode(uri, options);
		} catch (IOException e) {
			return null;
		}
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = uri.getScheme() == null ? new FileInputStream(uri.getPath())
				: getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/** Saves the part under the window and returns its path to the caller. */
	@Override
	public void onClick(View v) {
		Bitmap cropped = previewFrame.getCroppedBitmap();
		File file = new File(getCacheDir(), "game_post_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			showToast(R.string.image_illegal);
			return;
		}
		Intent data = new Intent();
		data.putExtra("BITMATSRC", file.getAbsolutePath());
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
