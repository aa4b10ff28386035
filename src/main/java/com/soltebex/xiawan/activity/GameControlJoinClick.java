/*
 * Click handler that sends a delete request for the given game. With no network it shows a toast
 * and stops. Otherwise it shows loading and calls ServerApi.deleteGame with activity.loadCallback.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;

final class GameControlJoinClick implements android.view.View.OnClickListener {

	final GameControlActivity activity;
	final GameInfo game;

	GameControlJoinClick(GameControlActivity activity, GameInfo game) {
		this.activity = activity;
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtil.isNetworkAvailable(activity)) {
			PoastToast.createToast(activity, R.string.unwork_checked).show();
			return;
		}
		// Loading is shown before the request is sent, so the callback must hide it.
		activity.showLoading();
		ServerApi.getInstance(activity).deleteGame(game, activity.loadCallback);
	}
}
