/*
 * Handles a tap on one option in the type dialog. The view's String tag is parsed as an id and
 * looked up with GAME_TYPE.getById, then stored in activity.gameType and shown by name. The dialog
 * then closes and a default poster may be shown.
 */
package com.soltebex.xiawan.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.soltebex.xiawan.beans.GameInfo;

final class GameTypeSelectClick implements View.OnClickListener {

	final GameCreateActivity activity;
	final AlertDialog dialog;

	GameTypeSelectClick(GameCreateActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Integer.valueOf throws NumberFormatException unless the tag is a numeric String.
		GameInfo.GAME_TYPE type = GameInfo.GAME_TYPE.getById(Integer.valueOf((String) v.getTag()));
		activity.gameType = type;
		activity.typeText.setText(activity.gameType.getTypeName());
		dialog.dismiss();

		// 如果是编辑状态或者用户已经选择了本地图片，那么就不要设置默认图了
		if (!activity.isReEdit && (TextUtils.isEmpty(activity.gameInfo.getPic_local()) || activity.gameInfo.getPic_local().contains("default_vertical_post_"))) {
			// A pic_local containing default_vertical_post_ counts as no user choice, so picking
			// another type swaps in that type's default poster.
			activity.showDefaultPoster(activity.gameType);
		}
	}
}
