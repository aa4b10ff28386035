/*
 * Handles HTTP responses for CreatedGamesFragment and branches on the request code: 7004 delivers
 * a page of created games, and 306 reports whether deleting fragment.selectedGame worked. It
 * writes straight into the fragment's shared state: games, page, canLoadMore, the adapter and the
 * loading view. page is advanced here after each successful load. A successful delete is also sent
 * as a local broadcast so other screens can drop that game.
 */
package com.soltebex.xiawan.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.MyGameComment;
import com.soltebex.xiawan.beans._MyCreatedGame;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.FanrRefreshListView;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.List;

final class CreatedGamesCallback extends HttpCallback {

    final CreatedGamesFragment fragment;

    CreatedGamesCallback(CreatedGamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(HttpResponse2 response) {
        // With no activity the response is dropped, since the views and toasts below need it.
        if (fragment.activity == null) return;
        switch (response.requestCode) {
            case 7004: {
                // The footer is released and canLoadMore is reset before parsing. This lets
                // LoadMoreListener2 start another request whatever the outcome below.
                fragment.listView.loadMoreComplete();
                fragment.canLoadMore = true;
                DataObject dataObject = (DataObject) response.result;
                if (dataObject != null && dataObject.isOk()) {
                    // The loading view is hidden only when the list is empty, which is when it was
                    // covering the first load.
                    if (fragment.games.size() == 0) fragment.showContent();
                    List<GameInfo> games = ((_MyCreatedGame) dataObject.getData()).getList();
                    List<MyGameComment> comments = ((_MyCreatedGame) dataObject.getData()).getNews_total();
                    // mergeGames joins the game list with the per-game comment totals to build the
                    // rows shown.
                    List<GameInfo> newGames = CreatedGamesFragment.mergeGames(games, comments);

                    // Page 1 replaces the list, as on a refresh; later pages are appended.
                    if (fragment.page == 1) {
                        if (newGames.size() > 0) {
                            fragment.games = newGames;
                            fragment.adapter.setItems(fragment.games);
                        } else {
                            // An empty first page shows the loading view in its empty state 0.
                            fragment.showLoading();
                            fragment.setLoadingProgress(0);
                        }
                    } else {
                        fragment.games.addAll(newGames);
                        fragment.adapter.setItems(fragment.games);
                    }
                    // page advances even when page 1 came back empty.
                    fragment.page++;
                    // A page shorter than pageSize is treated as the last one. For example, with
                    // pageSize 10, a result of 7 games switches the footer to no-more, while
                    // exactly 10 keeps loading open.
                    if (newGames.size() != fragment.pageSize) {
                        fragment.listView.setNoMoreState(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_SHOW_FOOTER_VIEW);
                    } else {
                        fragment.listView.loadMoreComplete();
                    }
                } else {
                    // A null or failed result shows state 2 with a no-network toast.
                    // CreatedGamesRetryListener then calls loadMore again.
                    fragment.showLoading();
                    fragment.setLoadingProgress(2);
                    PoastToast.createToast(fragment.activity, R.string.error_tip_no_network).show();
                }
            }
            break;
            case 306: {
                if (response.result != null) {
                    fragment.showContent();
                    DataObject dataObject = (DataObject) response.result;
                    if (dataObject.isOk()) {
                        // selectedGame must still be the game the delete request was sent for; it
                        // is removed from games by equality.
                        fragment.games.remove(fragment.selectedGame);
                        // Deleting the last game switches the loading view to the empty state 0.
                        if (fragment.games.size() <= 0) {
                            fragment.showLoading();
                            fragment.setLoadingProgress(0);
                        }
                        fragment.adapter.setItems(fragment.games);
                        String gameId = fragment.selectedGame.getGame_id();
                        Intent intent = new Intent();
                        intent.setAction("com.soltebex.xiawan.game_deleted");
                        intent.putExtra("game_id", gameId);
                        // GamesBroadcastReceiver handles this action by calling removeGame with
                        // the id.
                        LocalBroadcastManager.getInstance(FanrApp.getInstance()).sendBroadcast(intent);
                    } else {
                        // On failure the server's own message is shown and the list stays
                        // unchanged.
                        PoastToast.createToast(fragment.activity, dataObject.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
    }
}
