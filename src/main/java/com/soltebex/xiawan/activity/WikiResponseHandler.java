/*
 * Handles the wiki channel page reply, code 9002, for WikiActivity. Page 1 replaces topicList
 * while later pages append to it, and a page shorter than pageSize switches the grid to its
 * no-more state. pageNumber advances only after a successful reply, so the next request after a
 * failure reuses the same number.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.ChannelBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.CollectionUtils;
import com.soltebex.xiawan.widget.FanrRefreshGridView;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.ArrayList;
import java.util.List;

final class WikiResponseHandler extends HttpCallback {
    WikiResponseHandler(WikiActivity activity) {
        this.activity = activity;
    }

    final WikiActivity activity;

    @Override
    public void onResponse(HttpResponse2 response) {
        switch (response.requestCode) {
        case 9002:
            // Load-more is re-enabled and the refresh spinner stopped for every reply, so a
            // failure does not block later loads.
            activity.canLoadMore = true;
            activity.hideLoading();
            activity.topicGrid.setRefreshing(false);
            if (response.result != null && ((DataObject) response.result).isOk()) {
                DataObject d = (DataObject) response.result;
                if (activity.pageNumber == 1) {
                    activity.topicList.clear();
                    activity.topicList.addAll((List<ChannelBean>) d.getData());
                    activity.topicAdapter.notifyDataSetChanged();
                    // Example: with pageSize 20, a first page of 12 topics shows the no-more
                    // footer, while 20 topics lets the grid load more.
                    if (activity.topicList.size() < activity.pageSize) {
                        activity.topicGrid.setNoMoreState(FanrRefreshGridView.NoMoreHandler.NO_MORE_LOAD_SHOW_FOOTER_VIEW);
                    } else {
                        activity.topicGrid.loadMoreComplete();
                    }
                } else {
                    activity.topicList.addAll((List<ChannelBean>) d.getData());
                    activity.topicAdapter.notifyDataSetChanged();

                    // 无更多数据
                    if (CollectionUtils.isEmpty((List<ChannelBean>) d.getData())
                            || ((ArrayList<ChannelBean>) d.getData()).size() < activity.pageSize) {
                        activity.topicGrid.setNoMoreState(FanrRefreshGridView.NoMoreHandler.NO_MORE_LOAD_SHOW_FOOTER_VIEW);
                    } else {
                        activity.topicGrid.loadMoreComplete();
                    }
                }
                activity.pageNumber++;
            } else {
                // A failure with nothing on screen shows the loading view in state 2; when topics
                // are already shown, only a toast appears.
                if (CollectionUtils.isEmpty(activity.topicList)) {
                    activity.showLoading();
                    activity.setLoadingState(2);
                } else {
                    PoastToast.createToast(activity, R.string.toast_network_unavailable).show();
                }
            }
            break;
        }
    }
}
