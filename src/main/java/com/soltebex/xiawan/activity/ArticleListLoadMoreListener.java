/*
 * Requests the next page of articles for the activity's topic when the list asks for more. It uses
 * the activity's current page, page size and shared request callback.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.widget.FanrRefreshListView;

final class ArticleListLoadMoreListener implements FanrRefreshListView.LoadMoreListener {
    ArticleListLoadMoreListener(ArticleListActivity activity) {
        this.activity = activity;
    }

    final ArticleListActivity activity;

    @Override
    public void onLoadMore() {
        // hasMore is cleared before the request goes out, so repeated load-more events send only
        // one request. Later calls do nothing until hasMore is set true again.
        if (activity.hasMore) {
            activity.hasMore = false;
            ServerApi.BaikeApi.getBaikeArticles(activity.topicId, activity.page, activity.pageSize,
                    activity.requestCallback);
        }
    }
}
