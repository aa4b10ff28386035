/*
 * Inflates the profile layout itself so the same view can be handed to UserInfoPage, which binds
 * its rows. Every activity result is passed to page.onSchoolResult with its codes and data, and
 * that method picks out the school choice.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.userinfo.UserInfoPage;

/**
 * Host of the profile editor: UserInfoPage binds the rows of the layout, and this screen hands it
 * the school picked in SchoolListActivity. Photo and crop results reach the editor's handlers
 * through startForResult.
 */
public class UserInfoEditActivity extends SwipeBackActivity {

	UserInfoPage page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_user_info_edit, null);
		setContentView(view);
		// Created in onCreate, which always runs before onActivityResult, so the call below finds
		// page set.
		page = new UserInfoPage(this, view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		page.onSchoolResult(requestCode, resultCode, data);
	}
}
