/*
 * Requests the next page of wiki channels using the activity's page number and page size.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.widget.FanrRefreshGridView;

final class WikiLoadMoreListener implements FanrRefreshGridView.LoadMoreListener {
    WikiLoadMoreListener(WikiActivity activity) {
        this.activity = activity;
    }

    final WikiActivity activity;

    @Override
    public void onLoadMore() {
        // canLoadMore is cleared before the request so only one load runs at a time.
        // WikiResponseHandler sets it true again on every 9002 reply, success or failure.
        if (activity.canLoadMore) {
            activity.canLoadMore = false;
            ServerApi.BaikeApi.getBaikeChannels(activity.pageNumber, activity.pageSize, activity.topicCallback);
        }
    }
}
