/*
 * Updates the recommend fragment from broadcasts by action. A school change reloads every section;
 * login hides the school panel and exit shows it. A game-info change passes the attached game to
 * the fragment.
 */
package com.soltebex.xiawan.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.beans.GameInfo;

/**
 * 接收修改学校/登录成功/退出登录/比赛信息改变的广播
 */
final class SchoolChangeReceiver extends BroadcastReceiver {

	SchoolChangeReceiver(RecommendFragment fragment) {
		tabFragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Each of the first three branches refreshes the school label only when the account has a
		// school; otherwise the label keeps its previous text.
		if ("com.soltebex.xiawan.school_changed".equals(intent.getAction())) {
			tabFragment.refreshAll();
			if (null != tabFragment.app.accountManager.getSchool()) {
				tabFragment.schoolNameText.setText(tabFragment.app.accountManager.getSchool().getSchool());
			}
		} else if ("com.soltebex.xiawan.logined".equals(intent.getAction())) {
			tabFragment.schoolPanel.setVisibility(View.GONE);
			if (null != tabFragment.app.accountManager.getSchool()) {
				tabFragment.schoolNameText.setText(tabFragment.app.accountManager.getSchool().getSchool());
			}
		} else if ("com.soltebex.xiawan.appexit".equals(intent.getAction())) {
			tabFragment.schoolPanel.setVisibility(View.VISIBLE);
			if (null != tabFragment.app.accountManager.getSchool()) {
				tabFragment.schoolNameText.setText(tabFragment.app.accountManager.getSchool().getSchool());
			}
		} else if (intent.getAction().equals("com.soltebex.xiawan.game_info_changed")) {
			// 游戏信息改变的广播
			GameInfo game = (GameInfo) intent.getSerializableExtra("game_info");
			// getSerializableExtra returns null when the extra is missing, and that null is passed
			// to updateGameInfo as it is.
			tabFragment.updateGameInfo(game);
		}
	}

	final RecommendFragment tabFragment;
}
