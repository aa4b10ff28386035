/*
 * Applies the game list response (request code 8009) to GameListFragment: it replaces or extends
 * games, advances page, sets the list's no-more state, and sizes and switches the footer's empty
 * and failed panels. It re-arms hasMore, which GameLoadMoreListener clears before each request,
 * and clears it again once the last page has arrived.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.FanrRefreshListView;

import java.util.List;

final class GameHttpCallback extends HttpCallback {
    final GameListFragment fragment;

    @Override
    public final void onResponse(HttpResponse2 httpResponse) {
        // Only 8009, the code requestGames sends, is acted on.
        switch (httpResponse.requestCode) {
            default:
                break;

            case 8009:
                fragment.listView.setRefreshing(false);
                fragment.showContent();
                // Re-armed on every reply, so a null or failed result still lets load-more try
                // again.
                fragment.hasMore = true;
                // A null result only stops the spinner and shows content; games, page and footer
                // stay as they were.
                if (httpResponse.result != null) {
                    DataObject baseObjectBean = (DataObject)httpResponse.result;
                    if (baseObjectBean.isOk()) {
                        List gameList = (List)baseObjectBean.getData();
                        if (fragment.page == 1) {
                            // 如果第一页没数据显示为空
                            if (gameList.size() > 0) {
                                // The list returned by getData becomes games itself, so later
                                // pages append to it.
                                fragment.games = gameList;
                                fragment.adapter.setItems(fragment.games);
                            } else {
                                fragment.games.clear();
                                fragment.adapter.setItems(fragment.games);
                                // An empty first page turns off load-more and the list widget's
                                // footer.
                                fragment.listView.setLoadMoreEnabled(false);
                                fragment.listView.setFooterEnabled(false);
                            }
                        } else {
                            fragment.games.addAll(gameList);
                            fragment.adapter.setItems(fragment.games);
                        }
                        // 设置无更多视图
                        fragment.page++;
                        // Checked after page has been advanced. Paging ends when no games are held
                        // (no footer) or the page came back short: with pageSize 20, 7 items set
                        // the no-more state with footer, while 20 items just complete the load.
                        if (fragment.games.isEmpty()) {
                            fragment.hasMore = false;
                            fragment.listView
                                    .setNoMoreState(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW);
                        } else if (gameList.size() < fragment.pageSize) {
                            fragment.hasMore = false;
                            fragment.listView
                                    .setNoMoreState(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_SHOW_FOOTER_VIEW);
                        } else {
                            fragment.listView.loadMoreComplete();
                        }
                        fragment.footerContent.setVisibility(View.VISIBLE);
                        // The footer height is recomputed from the new game count, so the footer
                        // fills only the screen space the rows leave.
                        fragment.setFooterHeight(fragment.calculateFooterHeight());
                        fragment.emptyPanel.setVisibility(View.VISIBLE);
                        fragment.failedPanel.setVisibility(View.GONE);
                        // With one to three games the footer keeps its space but is invisible, so
                        // its empty panel is not seen while games are listed.
                        if(fragment.games.size() != 0 && fragment.games.size()<4){
                            fragment.footerContent.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // On a non-ok result the list view is hidden and the footer is switched to
                        // its failed panel.
                        fragment.listView.setVisibility(View.GONE);
                        fragment.footerContent.setVisibility(View.VISIBLE);
                        fragment.setFooterHeight(fragment.calculateFooterHeight());
                        fragment.emptyPanel.setVisibility(View.GONE);
                        fragment.failedPanel.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    GameHttpCallback(GameListFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
