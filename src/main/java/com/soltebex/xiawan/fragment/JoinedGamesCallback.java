/*
 * Handles HTTP replies for the joined-games screen and dispatches on the request code. For code
 * 344, a successful reply removes fragment.selectedGame from the list, and a failed one toasts the
 * server message. Code 7005 carries one page of joined games: the handler stops the refresh
 * spinner and merges comment totals into the games. It then replaces the list on page 1 or appends
 * to it on later pages, advances pageIndex, and decides whether more pages remain.
 */
package com.soltebex.xiawan.fragment;

import android.widget.Toast;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameInfo4MyJoined;
import com.soltebex.xiawan.beans.MyGameComment;
import com.soltebex.xiawan.beans._MyJoinedGame;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.FanrRefreshListView;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.List;

final class JoinedGamesCallback extends HttpCallback {

	@Override
	public final void onResponse(HttpResponse2 response) {
		switch (response.requestCode) {
		case 344:
			if (response.result != null) {
				DataObject dataObject = (DataObject) response.result;
				if (dataObject.isOk()) {
					fragment.joinedGames.remove(fragment.selectedGame);
					fragment.adapter.setItems(fragment.joinedGames);
				} else {
					PoastToast.createToast(fragment.activity5, dataObject.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 7005:
			fragment.listView.setRefreshing(false);
			// LoadMoreListener3 clears hasMore before loading, so hasMore is set back to true here
			// to allow further loads; it is cleared again below when the page is short.
			fragment.hasMore = true;
			DataObject dataObject = (DataObject) response.result;
			if (dataObject != null && dataObject.isOk()) {
				// When the list is still empty, the content view is switched in before any items
				// are set.
				if (fragment.joinedGames.size() == 0) {
					fragment.showContent();
				}
				List<GameInfo4MyJoined> games = ((_MyJoinedGame) dataObject.getData()).getList();
				List<MyGameComment> comments = ((_MyJoinedGame) dataObject.getData()).getNews_total();
				games = JoinedGamesFragment.mergeComments(games, comments);
				// Page 1 replaces the whole list, so a refresh drops old entries. An empty first
				// page calls showLoading and setLoadingProgress(0) instead.
				if (fragment.pageIndex == 1) {
					if (games.size() > 0) {
						fragment.joinedGames = games;
						fragment.adapter.setItems(fragment.joinedGames);
					} else {
						fragment.showLoading();
						fragment.setLoadingProgress(0);
					}
				} else {
					fragment.joinedGames.addAll(games);
					fragment.adapter.setItems(fragment.joinedGames);
				}
				// pageIndex advances even when the first page came back empty.
				fragment.pageIndex = fragment.pageIndex + 1;
				// A short page means there is nothing more to load
				if (games.size() != fragment.pageSize) {
					// For example, with pageSize 20, a page of 20 games keeps hasMore true and
					// ends the load-more. A page of 7 sets hasMore false and shows the no-more
					// footer.
					fragment.hasMore = false;
					fragment.listView
							.setNoMoreState(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_SHOW_FOOTER_VIEW);
				} else {
					fragment.listView.loadMoreComplete();
				}
			} else {
				// A null or failed result calls setLoadingProgress(2) and shows a no-network
				// toast. hasMore stays true, so load-more can try again.
				fragment.setLoadingProgress(2);
				PoastToast.createToast(fragment.activity5, R.string.error_tip_no_network).show();
			}
			break;
		default:
			break;
		}
	}

	final JoinedGamesFragment fragment;

	JoinedGamesCallback(JoinedGamesFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
