package com.soltebex.xiawan.activity;

import android.graphics.Bitmap;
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

/**
 * Crops a picked photo to the game poster's shape (4:5, as the posters are shown). Extras:
 * "BITMATSRC" (Uri of the photo) and "OBTAINTYPE" (the caller's request code: 2013 camera, 2012
 * album). The photo is moved and zoomed under the fixed window; "完成" returns the cropped JPEG's
 * path in "BITMATSRC". Uses the crop screen's layout.
 */
public class GamePreviewActivity extends BaseActivity implements View.OnClickListener {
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

		Bitmap bitmap = HeadPhotoActivity.decode(this, (Uri) getIntent().getParcelableExtra("BITMATSRC"));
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

	/** Saves the part under the window and returns its path to the caller. */
	@Override
	public void onClick(View v) {
		HeadPhotoActivity.returnCrop(this, previewFrame.getCroppedBitmap(), "game_post_");
	}
}
