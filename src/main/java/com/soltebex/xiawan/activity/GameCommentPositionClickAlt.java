/*
 * Same behaviour as GameCommentPositionClick: the click calls AppUtil.openUserIndex with the
 * activity and the two stored integers as they are.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.util.AppUtil;

final class GameCommentPositionClickAlt implements android.view.View.OnClickListener {

	final GameCommentActivity activity;
	final int firstArg;
	final int secondArg;

	GameCommentPositionClickAlt(GameCommentActivity activity, int firstArg, int secondArg) {
		this.activity = activity;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
	}

	@Override
	public void onClick(View v) {
		AppUtil.openUserIndex(activity, firstArg, secondArg);
	}
}
