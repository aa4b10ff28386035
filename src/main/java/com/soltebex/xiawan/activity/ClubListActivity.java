/*
 * Shows the club list screen and checks two AppCache flags, Key_user_guide_2 and Key_user_guide_3,
 * each read with true as its default. For each flag that reads true, it opens UserGuideActivity
 * with that guide number and then calls clearBoolean on the key. When both flags are true, guide
 * 3's activity is started after guide 2's.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.os.Bundle;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;

public class ClubListActivity extends SwipeBackActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_club_list);

		setupWindow();
		
		if(AppCache.getInstance(app).getBoolean("Key_user_guide_2", true)){
			Intent guideIntent = new Intent(this, UserGuideActivity.class);
			guideIntent.putExtra("which_to_show", 2);
			startActivity(guideIntent);
			AppCache.getInstance(app).clearBoolean("Key_user_guide_2");
		}
		
		if (AppCache.getInstance(app).getBoolean("Key_user_guide_3", true)) {
			Intent guideIntent = new Intent(this, UserGuideActivity.class);
			guideIntent.putExtra("which_to_show", 3);
			startActivity(guideIntent);
			AppCache.getInstance(app).clearBoolean("Key_user_guide_3");
		}
		
	}
}
