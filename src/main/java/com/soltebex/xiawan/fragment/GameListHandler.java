/*
 * Takes the response to a game-list request (code 7001) and merges it into GameSortFragment's
 * state: page 1 replaces allGames, and later pages are appended. After each merge the filters are
 * applied again to shownGames and the adapter is refreshed. It then decides through hasMoreData
 * and the list's no-more state whether more pages remain, and advances page after each successful
 * response. Other request codes are ignored.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameBrief;
import com.soltebex.xiawan.beans.gsonwrap._GameList;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.CollectionUtils;
import com.soltebex.xiawan.widget.FanrRefreshListView;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.List;

final class GameListHandler extends HttpCallback {

	GameListHandler(GameSortFragment fragment) {
		super();
		this.owner = fragment;
	}

	final GameSortFragment owner;

	@Override
	public final void onResponse(HttpResponse2 response) {
		switch (response.requestCode) {
		case 7001:

			owner.listView.setRefreshing(false);
			owner.showContent();
			// LoadMoreListener clears hasMoreData while a request is in flight, so setting it here
			// allows loading again unless a branch below clears it; the no-network return keeps it
			// true.
			owner.hasMoreData = true;

			if (!AppUtil.isNetworkAvailable(owner.hostActivity)) {
				PoastToast.createToast(owner.hostActivity,
						R.string.toast_network_unavailable).show();
				return;
			}

			if (response.result != null) {
				DataObject dataObject = (DataObject) response.result;
				if (dataObject.isOk()) {
					_GameList gameList = (_GameList) dataObject.getData();
					List<GameBrief> newList = gameList.getList();

					if (owner.page == 1) { // first page
						if (newList.size() > 0) {
							owner.allGames = newList;
							GameSortFragment.applyFilters(owner);
							owner.adapter.setItems(owner.shownGames);
						} else {
							owner.allGames.clear();
							owner.shownGames.clear();
							owner.adapter.setItems(owner.shownGames);
						}

						if(owner.shownGames.size() == 0 && newList.size() < owner.pageSize){
							owner.hasMoreData = false;
							owner.listView.setNoMoreState(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW);
						}else {
							owner.listView.loadMoreComplete();
						}
					} else {
						owner.allGames.addAll(newList);
						GameSortFragment.applyFilters(owner);
						owner.adapter.setItems(owner.shownGames);
						// A later page whose size differs from pageSize ends paging; e.g. with
						// pageSize 20 and 12 games returned, no further page is requested and the
						// footer stays visible.
						if (newList.size() != owner.pageSize) {
							owner.hasMoreData = false;
							owner.listView.setNoMoreState(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_SHOW_FOOTER_VIEW);
						}else {
							owner.listView.loadMoreComplete();
						}
					}
					GameSortFragment.updateListBackground(owner);
					owner.page++;
				} else {
					// On a failed result, games already on screen stay and only a toast appears,
					// while an empty list switches to the loading view with progress state 2.
					if (!CollectionUtils.isEmpty(owner.allGames)) {
						PoastToast.createToast(owner.hostActivity,
								R.string.toast_network_unavailable).show();
					} else {
						owner.showLoading();
						owner.setLoadingProgress(2);
					}
				}
			}

			break;
		default:
			break;
		}
	}
}
