/*
 * Reuses the game-type dialog layout as a full screen and sends all six type icons to one shared
 * GameTypeClickListener, which handles whichever type is tapped.
 */
package com.soltebex.xiawan.activity;

import android.os.Bundle;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;

/**
 * Picks a game type on its own screen (the same choices as the type dialog of the create form) and
 * returns it as the int extra "type_id".
 */
public class PickGameTypeActivity extends SwipeBackActivity {
	/**
	 * Each id must exist in dialog_game_type_picker; a missing one makes findViewById return null
	 * and the setOnClickListener call in onCreate throw.
	 */
	private static final int[]	TYPE_VIEW_IDS	= { R.id.iv_jz, R.id.iv_sx, R.id.iv_jy, R.id.iv_bs, R.id.iv_yc, R.id.iv_qt };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_game_type_picker);
		setTitleText("活动类型");
		GameTypeClickListener listener = new GameTypeClickListener(this);
		for (int id : TYPE_VIEW_IDS) {
			findViewById(id).setOnClickListener(listener);
		}
	}
}
