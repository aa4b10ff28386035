/*
 * Shows one full-screen guide image picked by the "which_to_show" intent extra, using popup
 * transitions for opening and closing; tapping the image hands control to UserGuideCloseListener.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.soltebex.xiawan.R;

/**
 * ----用户引导页界面
 * 
 */
public class UserGuideActivity extends Activity {
	private ImageView guideImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_user_guide);
		this.overridePendingTransition(R.anim.popup_in, 0);

		guideImage = (ImageView) findViewById(R.id.iv_container);
		// Values 1 to 5 each pick a guide image; a missing extra (0) or any other value finishes
		// the activity immediately.
		switch (this.getIntent().getIntExtra("which_to_show", 0)) {
		case 1:
			guideImage.setImageResource(R.drawable.guide_page_my_game);
			break;
		case 2:
			guideImage.setImageResource(R.drawable.guide_page_club_list);
			break;
		case 3:
			guideImage.setImageResource(R.drawable.guide_page_club_more);
			break;
		case 4:
			guideImage.setImageResource(R.drawable.guide_page_club_code);
			break;
		case 5:
			guideImage.setImageResource(R.drawable.guide_page_main_create);
			break;

		default:
			this.finish();
			break;
		}
		
		// finish() does not return early from onCreate, so the listener is attached on that path
		// too.
		guideImage.setOnClickListener(new UserGuideCloseListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the exit transition as the screen is torn down.
		this.overridePendingTransition(0, R.anim.popup_out);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
