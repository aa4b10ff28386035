/*
 * Opens the player's games screen with its own layout and title; the swipe-back parent provides
 * the rest.
 */
package com.soltebex.xiawan.activity;

import android.os.Bundle;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;

public class MyGamesActivity extends SwipeBackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_games);
		setTitleText(R.string.my_games);
	}
}
