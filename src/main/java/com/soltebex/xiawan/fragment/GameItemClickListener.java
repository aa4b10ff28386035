/*
 * Opens the detail page of a tapped game, or shows a network-unavailable toast instead when there
 * is no connection.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.widget.PoastToast;

final class GameItemClickListener implements AdapterView.OnItemClickListener {

	final GameSortFragment owner;
	
	GameItemClickListener(GameSortFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (!AppUtil.isNetworkAvailable(owner.hostActivity)) {
			PoastToast.createToast(owner.hostActivity,
					R.string.toast_network_unavailable).show();
		} else {
			// Subtracting one skips the leading row at position 0, so position 1 maps to
			// shownGames index 0.
			GameUtils.openGameDetail(owner.hostActivity, owner.shownGames.get(
						position - 1)
						.getGame_id());
		}
	}
}
