/*
 * Applies the hot-game reply to the recommend fragment's city game section. It shows at most four
 * games, notifies the adapter and then refreshes the empty state.
 */
package com.soltebex.xiawan.tab;

import android.view.View;

import com.soltebex.xiawan.beans.GameBrief;
import com.soltebex.xiawan.beans.gsonwrap._GameList;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

import java.util.List;

final class HotGameCallback extends HttpCallback {

	HotGameCallback(RecommendFragment fragment) {
		tabFragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onResponse(HttpResponse2 response) {
		tabFragment.onRequestFinished();
		if (null != response.result && ((DataObject) response.result).isOk()) {
			_GameList data = (_GameList) ((DataObject) response.result).getData();

			List<GameBrief> gameList = data.getList();
			// The panel shows only if the server list is non-empty, checked before the list is cut
			// down to four.
			tabFragment.cityGamePanel.setVisibility(gameList.isEmpty() ? View.GONE : View.VISIBLE);
			tabFragment.cityGames.clear();
			// A list of 6 keeps games 0 to 3; a list of 4 or fewer is copied whole into cityGames.
			if (gameList.size() > 4) {
				tabFragment.cityGames.addAll(gameList.subList(0, 4));
			} else {
				tabFragment.cityGames.addAll(gameList);
			}
			tabFragment.cityGameAdapter.notifyDataSetChanged();
		} else if (tabFragment.cityGames.isEmpty()) {
			tabFragment.cityGamePanel.setVisibility(View.GONE);
		}
		tabFragment.refreshEmptyState();
	}

	final RecommendFragment tabFragment;
}
